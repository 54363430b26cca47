/*
 * Packs a folder into a zip archive or unpacks an archive into a folder, depending on which
 * constructor was used. Each constructor stores its inputs and sets jarType, and process() passes
 * control to one private routine for that type. Every archiving path ends in createZip, which
 * lists the source folder either flat or recursively. Every unpacking path ends in readFromZip,
 * which writes entries under destFolder. The setters can change the type or any field between
 * construction and process(), and the chosen routine reads only the fields it needs.
 */
package ru.selvotro.grossbuch.client.fileutils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Утилита для работы с архивами
 *
 */
public class JarHelper {

    /**
     * Тип операции - архивация папки в файл в папке назначения
     */
    public static final int TYPE_TOFILE = 0;

    /**
     * Тип операции - архивация папки в поток
     */
    public static final int TYPE_TOBYTE = 1;

    /**
     * Тип операции - распаковка архива из потока
     */
    public static final int TYPE_FROMBYTE = 2;

    /**
     * Тип операции - распаковка архива из файла jarFileName внутри srcFolder; no constructor
     * selects it, so it can only be chosen through setJarType.
     */
    public static final int TYPE_FROMFILE = 3;
    /**
     * Тип операции - сохранение потока в файл
     */
    public static final int TYPE_JUSTSAVE = 4;

    /**
     * Тип операции - recursive archiving of srcFolder into the file at path jarFileName, with
     * entry names relative to srcFolder.
     */
    public static final int TYPE_TOFILEPATH = 5;

    /**
     * Тип операции - распаковка архива по пути jarFileName в destFolder.
     */
    public static final int TYPE_FROMFILES = 6;
    /**
     * Папка для файлов
     */
    private File srcFolder;

    /**
     * Target folder for unpacking; for TYPE_JUSTSAVE it is the output file itself, not a folder.
     */
    private File destFolder;

    /**
     * Archive name: resolved against srcFolder or destFolder for TYPE_FROMFILE and TYPE_TOFILE, or
     * used as a path of its own for TYPE_TOFILEPATH and TYPE_FROMFILES.
     */
    private String jarFileName;

    private InputStream is;

    private OutputStream ous;

    /**
     * One of the TYPE_ constants; process() chooses the routine by this value.
     */
    private int jarType;

    /**
     * When true, createZip walks subfolders and stores relative paths; when false, it stores only
     * the top-level files under their bare names.
     */
    private boolean includeDirs = false;

    /**
     * Конструктор объекта архиватора
     *
     * @param src
     * @param dest
     * @param jarName
     */
    public JarHelper(File src, File dest, String jarName) {
        // Archives only the top-level files of src into dest/jarName, because includeDirs stays
        // false.
        srcFolder = src;
        destFolder = dest;
        jarFileName = jarName;
        jarType = TYPE_TOFILE;
    }

    /**
     * Создание объекта для сохранения файлов
     *
     * @param src
     * @param jarName
     */
    public JarHelper(File src, String jarName) {
        // Archives the whole tree of src into the path jarName, relative to the working directory
        // if it is not absolute.
        srcFolder = src;
        jarFileName = jarName;
        jarType = TYPE_TOFILEPATH;
        includeDirs = true;
    }

    public JarHelper(InputStream is, File dest) {
        // Unpacks the zip stream into dest; readFromZip closes the stream when it is done.
        this.is = is;
        destFolder = dest;
        jarType = TYPE_FROMBYTE;
    }

    public JarHelper(String src, File dest) {
        // Here src is the path of the archive file, not a folder.
        jarFileName = src;
        destFolder = dest;
        jarType = TYPE_FROMFILES;
    }

    public JarHelper(InputStream is, File dest, int flag) {
        // The int argument only selects this overload; it copies the stream's raw bytes to dest,
        // which must be a file path.
        this.is = is;
        destFolder = dest;
        jarType = TYPE_JUSTSAVE;
    }

    public JarHelper(OutputStream oss, File src) {
        // Zips the top-level files of src into oss; createZip closes oss when it finishes.
        ous = oss;
        srcFolder = src;
        jarType = TYPE_TOBYTE;
    }

    public void process() throws IOException {
        // A jarType outside 0 to 6 matches no case, so process() then does nothing and throws
        // nothing.
        switch (jarType) {
            case TYPE_TOFILE:
                toFolder();
                break;
            case TYPE_TOBYTE:
                toByte();
                break;
            case TYPE_FROMBYTE:
                fromByte();
                break;
            case TYPE_FROMFILE:
                fromFile();
                break;
            case TYPE_JUSTSAVE:
                saveFile();
                break;
            case TYPE_TOFILEPATH:
                toFolderPath();
                break;
            case TYPE_FROMFILES:
                fromSingleFile();
                break;
        }
    }

    /**
     * Архивация в byte поток
     *
     * @throws IOException
     */
    private void toByte() throws IOException {
        createZip(ous);
    }

    /**
     * Чтение данных из файла
     *
     * @throws IOException
     */
    private void fromFile() throws IOException {
        // The file stream opened here is closed by readFromZip, when it closes the ZipInputStream
        // that wraps it.
        readFromZip(new FileInputStream(new File(srcFolder, jarFileName)));
    }

    /**
     * Чтение данных из файла
     *
     * @throws IOException
     */
    private void fromSingleFile() throws IOException {
        readFromZip(new FileInputStream(new File(jarFileName)));
    }

    /**
     * Чтение данных из byte потока
     *
     * @throws IOException
     */
    private void fromByte() throws IOException {
        readFromZip(is);
    }

    /**
     * Выгрузка на диск
     *
     * @throws IOException
     */
    private void saveFile() throws IOException {

        byte[] buf = new byte[1024];
        OutputStream out = new FileOutputStream(destFolder);
        int len;

        // read returns -1 at end of stream, which ends the loop; a 0 could only come from an empty
        // buffer.
        while ((len = is.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        out.close();
        is.close();
    }

    /**
     * Чтение из архива
     *
     * @param is	-инпутстрим
     * @throws IOException
     */
    private void readFromZip(InputStream is) throws IOException {
        // Closing this ZipInputStream in the finally block also closes the stream passed in,
        // including a caller's stream in the TYPE_FROMBYTE case.
        ZipInputStream in = new ZipInputStream(is);
        byte[] buf = new byte[1024];
        try {
        while (true) {

            ZipEntry entry;

            entry = in.getNextEntry();
            if (entry == null)
                break;

            String fName = entry.getName();

            // If destFolder is null, the name resolves against the working directory and the
            // containment check below is skipped.
            File f = new File(destFolder, fName);

            // Пропускаем записи, выходящие за пределы папки назначения
            if (destFolder != null
                    && !f.getCanonicalPath().startsWith(destFolder.getCanonicalPath() + File.separator)) {
                // Example: with destFolder /tmp/out, an entry "../x" resolves to /tmp/x and is
                // skipped; the separator added to the prefix also stops /tmp/outside from passing
                // as /tmp/out.
                in.closeEntry();
                continue;
            }

            if (entry.isDirectory()) {
                f.mkdirs();
                in.closeEntry();
                continue;
            }
            // Missing parent folders are created first; an existing file is truncated and
            // overwritten by the FileOutputStream below.
            if (!f.exists()) {
                createDirs(f);
                f.createNewFile();
            }
            OutputStream out = new FileOutputStream(f);
            int len;
            try {
                // ZipInputStream.read returns -1 at the end of the current entry, so this loop
                // copies one entry only.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
            in.closeEntry();

        }
        } finally {
        in.close();
        }

    }

    /**
     * Создание папок для файла
     *
     * @param f
     */
    private void createDirs(File f) {
        // getParent is null for a bare name with no folder part; the file then goes into the
        // working directory.
        String par = f.getParent();

        if (par != null) {
            new File(par).mkdirs();
        }

    }

    /**
     * Создание архива
     *
     * @param outIn
     *            -Outputstream
     * @throws IOException
     */
    private void createZip(OutputStream outIn) throws IOException {
        // srcFolder must be an existing directory, because listFiles returns null otherwise and
        // fileList.length would then throw a NullPointerException.
        ZipOutputStream out = new ZipOutputStream(outIn);

        File[] fileList;

        if (includeDirs) {
            fileList = getFiles(srcFolder);
        } else {
            fileList = srcFolder.listFiles();
        }
        int len = 0;
        byte[] buf = new byte[1024];
        for (int i = 0; i < fileList.length; i++) {
            File tmp = fileList[i];
            // Skips directories (so in flat mode, subfolders are left out), files that have
            // vanished since listing, and files ending in ".lck".
            if (!tmp.isDirectory() && tmp.exists() && !tmp.getName().endsWith(".lck")) {

                String name;
                if (includeDirs) {
                    name = createRelativeName(srcFolder, tmp);
                } else {
                    name = tmp.getName();
                }

                ZipEntry entry = new ZipEntry(name);

                // The entry is opened before the file, so a file that cannot be opened is still
                // stored as an empty entry under its name; closeEntry in finally keeps the stream
                // consistent.
                out.putNextEntry(entry);
                try {

                    FileInputStream in = new FileInputStream(tmp);

                    len = 0;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                    in.close();

                } catch (FileNotFoundException e) {
                    System.out.println("cannot find file+" + tmp);
                } finally {
                    out.closeEntry();
                }

            }

        }

        // finish writes the zip central directory; close then closes the stream passed in as well.
        out.finish();
        out.close();

    }

    /**
     * Создание относительной ссылки
     *
     * @param parentdir
     * @param f
     * @return
     */
    private String createRelativeName(File parentdir, File f) {
        // Example: parent "data" and file "data/sub/a.txt" give "sub/a.txt"; the +1 drops the
        // separator, and a path outside parentdir is returned whole.
        String ret = f.getPath();
        if (ret.startsWith(parentdir.getPath())) {

            ret = ret.substring(parentdir.getPath().length() + 1);

        }
        return ret;
    }

    /**
     * Получение всех файлов
     *
     * @param dir
     * @return
     */
    private File[] getFiles(File dir) {

        // Depth-first walk that collects only regular files; folders themselves are never added,
        // so empty folders leave no trace in the archive.
        Vector val = new Vector();
        File[] tmpList = dir.listFiles();

        for (int i = 0; i < tmpList.length; i++) {
            File tmp = tmpList[i];
            if (tmp.isDirectory()) {
                File[] childs = getFiles(tmp);
                for (int j = 0; j < childs.length; j++) {
                    val.add(childs[j]);
                }
            } else {
                val.add(tmp);
            }
        }

        File[] ret = new File[val.size()];
        for (int i = 0; i < val.size(); i++) {
            ret[i] = (File) val.get(i);
        }
        return ret;

    }

    /**
     * Сохранение в папку
     *
     * @throws IOException
     */
    private void toFolder() throws IOException {
        createZip(new FileOutputStream(new File(destFolder, jarFileName)));
    }

    private void toFolderPath() throws IOException {
        // jarFileName is a path of its own here, not a name inside destFolder.
        createZip(new FileOutputStream(new File(jarFileName)));
    }

    public File getDestFolder() {
        return destFolder;
    }

    public void setDestFolder(File destFolder) {
        this.destFolder = destFolder;
    }

    public InputStream getIs() {
        return is;
    }

    public void setIs(InputStream is) {
        this.is = is;
    }

    public String getJarFileName() {
        return jarFileName;
    }

    public void setJarFileName(String jarFileName) {
        this.jarFileName = jarFileName;
    }

    public int getJarType() {
        return jarType;
    }

    /**
     * Overrides the type set by the constructor; the fields that the new type's routine reads must
     * be set by hand.
     */
    public void setJarType(int jarType) {
        this.jarType = jarType;
    }

    public OutputStream getOus() {
        return ous;
    }

    public void setOus(OutputStream ous) {
        this.ous = ous;
    }

    public File getSrcFolder() {
        return srcFolder;
    }

    public void setSrcFolder(File srcFolder) {
        this.srcFolder = srcFolder;
    }
}
