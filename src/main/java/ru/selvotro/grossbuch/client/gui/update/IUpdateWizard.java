package ru.selvotro.grossbuch.client.gui.update;

/**
 * Contract for the update wizard window.
 */
public interface IUpdateWizard {
    /**
     * Values for setUpdateType. They are plain ints, so any other number compiles but has no
     * meaning defined here.
     */
    public static final int TYPE_NORMAL = 0;
    /**
     * Critical update type. Only 0 and 1 are named.
     */
    public static final int TYPE_CRITICAL = 1;

    /**
     * Метод запускающий окно мастера
     */
    public void showUpdateWizard();

    /**
     * Метод закрывающий окно мастера
     */
    public void closeUpdateWizard();

    /**
     * Метод для задания типа обновления. Тип обновления type(TYPE_NORMAL или 
     * TYPE_CRITICAL)
     */
    public void setUpdateType(int type);

    /**
     * Метод для занесения текста VersionInfo в окно мастера
     */
    public void setUpdateInfo(String versionInfo);

    /**
     * Метод для занесения массива VersionInfo в окно мастера
     */
    public void setUpdateInfo(byte[] versionInfo);

    /**
     * Метод для занесения размера обновления size в окно мастера
     */
    public void setUpdateSize(int size);

    /**
     * Метод для задания прогресса обновления progress в окне мастера. 
     * Используется для отображения процесса установки обновлений
     */
    public void setUpdateProgress(int progress);

    /**
     * Метод, возвращающий признак того, что обновление было отменено через 
     * интерфейс мастера
     */
    public boolean isUpdateCanceled();

    /**
     * Метод для показа в мастере ошибок возникших в процессе обновления
     */
    public void setUpdateError(GBCommonException e);
}
