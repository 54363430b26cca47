/*
 * Shows rotating SVG banners inside one shared button and handles clicks on them. Static
 * initialization creates the button and then the singleton, whose constructor loads the advert
 * list and starts a background rotator thread. For each element in turn, the rotator sets the
 * button's action command, loads the element's SVG into one reused Batik component, attaches it to
 * the button on the event thread and sleeps for the element's clip length. A click on the banner
 * is forwarded to the button, whose only listener is this singleton; it opens the remote location
 * or a local viewer window. updateBannerRotator swaps the list while rotation is paused.
 */
package ru.selvotro.grossbuch.advert.banner;

import com.jgoodies.forms.layout.CellConstraints;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.apache.batik.dom.svg.SAXSVGDocumentFactory;
import org.apache.batik.swing.svg.JSVGComponent;
import org.apache.batik.util.XMLResourceDescriptor;
import org.w3c.dom.svg.SVGDocument;

import ru.selvotro.grossbuch.advert.afterstart.AdvertViewerWindowsCP;
import ru.selvotro.grossbuch.advert.common.AdvertElement;
import ru.selvotro.grossbuch.advert.common.CommonAdvertBaseElement;
import ru.selvotro.grossbuch.client.gui.WebHelper;

public class BannerAdvert extends AdvertElement implements ActionListener {
    
    /**
     * Rotator thread created by the constructor. stopBannerSystem and updateBannerRotator control
     * it, and actionPerformed reads the current banner's target from it.
     */
    private BannerRotator brLink = null;
    /**
     * Static initializers run in order. The button must exist before the next instance starts the
     * rotator that uses it. bbeList must stay above bannerButtonInstance, or it would reset the list the
     * constructor fills.
     */
    private static BannerButton buttonImplementation = new  BannerButton();
    /**
     * Volatile because the rotator thread reads this field while updateBannerRotator replaces it
     * with a new list. The list is swapped as a whole and never changed in place here.
     */
    private static volatile ArrayList<CommonAdvertBaseElement> bbeList = null;
    private static BannerAdvert bannerButtonInstance = new BannerAdvert();  
    /**
     * A new viewer window object is created on every click on a local banner.
     */
    private AdvertViewerWindowsCP dialogComponent = null;
    private static final long serialVersionUID = 1L;
    
    /**
     * Реализация паттерна одиночка для класса
     * @return экземпляр класса BannerAdvert
     */
    public static BannerAdvert getInstance (){
       return bannerButtonInstance;
    }
   
    /**
     * Always returns the same shared button that the rotator fills with banners.
     */
    public JButton toButton(){
        return buttonImplementation;
    }
   
    private BannerAdvert (){
        super(0);
        // Must run before the rotator is created, because the rotator's field initializer calls
        // bbeList.size() and would fail on a null list.
        bbeList = getAdvertObjectList();
        brLink = new BannerRotator ();
    }
    
    public void stopBannerSystem(){
        // Only clears the run flag. The thread keeps running and the last banner stays on the
        // button; only updateBannerRotator sets the flag again.
        brLink.rotationStop();
    }
    
    /**
     * Метод осуществляет перезагрузку списка элементов баннерной системы на ходу:
     * останавливаем ротацию, обновляем список объектов и снова запускаем ротацию
     * 
     * @param notUsed данный параметр является заглушкой, для того чтобы можно было
     * использовать данный метод как часть реализации паттерна наблюдатель
     */
    public void updateBannerRotator(byte[] notUsed){
        // Clearing the flag does not cut short the banner being shown. The reloaded list is used
        // from the rotator's next pass, because each pass works on its own reference to the list.
        brLink.rotationStop();
        // обновить список объектов:
        bbeList = getAdvertObjectList();
        // Also re-reads the list size. Without this, the old size would still bound the loop over
        // the new list.
        brLink.rotationStart();
    }
    
    /**
     * One SVG view reused for every banner. Each call loads a new document into it and rewires its
     * click handling to the new element.
     */
    private static class BannerSVGComponent extends JSVGComponent {
        private static final long serialVersionUID = 1L;
        // This is the Batik class you will use to turn a SVG XML document into an Document object that the JSVGComponent likes...
        SAXSVGDocumentFactory svgDocumentFactory = 
            new SAXSVGDocumentFactory(XMLResourceDescriptor.getXMLParserClassName());
        
        /**
         * Element now on screen. The click listener reads this field at click time, so the CLICKED
         * count goes to the banner that is showing.
         */
        private BannerBaseElement bbElementLink = null;
        
        /**
         * Created eagerly. The methods act on this instance rather than on this, which is the same
         * object because no other instance exists.
         */
        public static BannerSVGComponent instance = new BannerSVGComponent ();
       
        private BannerSVGComponent () {
            super(null, true, true);
        }

        private void cleanMouseListeners(){
            for (MouseListener m : instance.getMouseListeners()){
                instance.removeMouseListener(m);
            }
        }
        
        public static BannerSVGComponent getInstance () {
            return instance;
        }
        
        /**
         * If the file cannot be read, the stack trace is printed and the steps below still run
         * with a null document, and the show is still counted.
         */
        public BannerSVGComponent createBannerSVGComponent (final BannerBaseElement bbeLink, final JButton inButton){
            bbElementLink = bbeLink;
            SVGDocument currentSVGDocument = null;
            try {
                String pathToSVG = bbElementLink.getPathToSVG();
                File f = new File (pathToSVG);
                // The factory takes a URI string, so the file path is turned into a file URL
                // first.
                currentSVGDocument = (SVGDocument) svgDocumentFactory.createDocument(f.toURI().toURL().toString());  
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The rotator adds the component to the button again after this call. Detaching it
            // first means the button holds it once.
            removeComponentFromButton (inButton);
            // удаление всех ранее назначеных MouseListener компоненте
            cleanMouseListeners();
            // The component fills the button's only cell, so clicks land on the component. doClick
            // passes them on to the button's action listeners.
            addMouseListener (inButton);
            
            instance.setSVGDocument(currentSVGDocument);
            // Counted each time a banner is loaded, so a banner shown in several passes is counted
            // once per pass.
            bbElementLink.updateStatictics("SHOWED");
            return instance;
        }
        
        private void removeComponentFromButton (JButton inButton){
            int componentsCount = inButton.getComponentCount();
            // The count is read before removing anything. The loop stops right after the first
            // removal, so no shifted index is ever used.
            for(int i = 0; i < componentsCount; i++){
                if (inButton.getComponent(i).equals(instance)) {
                    inButton.remove(i);
                    break;
                }
            }
        }
        
        private void addMouseListener (final JButton inButton){
            instance.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    inButton.doClick();
                    bbElementLink.updateStatictics("CLICKED");
                }
            });
        }
        
    };
    
    /**
     * Never ends on its own. It starts itself in the constructor and loops for as long as the
     * program runs.
     */
    private class BannerRotator extends Thread {
        
        /**
         * These current values describe the banner on screen. The rotator writes them, and
         * actionPerformed reads them when the user clicks.
         */
        private String  currentBannerLocation   = null;
        private String  currentBannerAction     = null;
        private int     currentActionType       = -1;
        private String  currentPathToIndex      = null;
        /**
         * Overwritten with each element's clip length. The 100 ms value applies only while no
         * banner has been shown yet. After that, idle waits use the last banner's length.
         */
        private int     rotationDelayTime       = 100; // 0.1 sec by default
        /**
         * Size of the list when rotation was last started. It bounds each pass together with the
         * list's actual size.
         */
        private volatile int     bbeListSize             = bbeList.size();
        private volatile boolean runFlag = true;
        
        public String getCurrentBannerLocation (){
            return currentBannerLocation;
        }
        
        public String getCurrentPathToIndex (){
            return currentPathToIndex;
        }
        
        public String getCurrentSiteLocation(){
            return currentBannerAction;
        }
        
        public int getCurrentActionType(){
            return currentActionType;
        }
        
        public BannerRotator(){
            start();
        }

        public void rotationStop(){
            runFlag = false;
        }
        
        public void rotationStart(){
            // The size is written before the flag, and both fields are volatile. A pass that sees
            // the flag set therefore also sees the new size.
            bbeListSize = bbeList.size();
            runFlag = true;
        }
        
        /**
         * Clearing first keeps the singleton registered only once. Without it, each banner would
         * add another copy, and one click would run actionPerformed many times.
         */
        private void cleanActionListeners (){
            for (ActionListener a : buttonImplementation.getActionListeners()){
                buttonImplementation.removeActionListener(a); 
            }
        }
        
        public void run() {
            // бесконечная ротация баннеров
            for(;;){
                // A local reference, so a list replaced mid-pass is not mixed into this pass.
                final ArrayList<CommonAdvertBaseElement> passList = bbeList;
                // Takes the smaller of the snapshot size and the real size, and checks the flag
                // before each banner. Example: with a snapshot of 5 and a list of 3, only 3
                // banners are shown.
                for (int i = 0; i < bbeListSize && i < passList.size() && runFlag ; i++){
                    // Every element in the list must be a BannerBaseElement, otherwise this cast
                    // throws ClassCastException.
                    BannerBaseElement bbeElement = (BannerBaseElement) passList.get(i);
                    
                    currentBannerLocation   = bbeElement.getPathToSVG();
                    currentBannerAction     = bbeElement.getAction();
                    rotationDelayTime       = bbeElement.getClipLength();
                    
                    // ------------------------
                    // Управление реагированием на клик по баннеру
                    cleanActionListeners();
                    // Both branches register the same listener. Only the action command and the
                    // index path differ.
                    if (bbeElement.isLocalAction()){
                        buttonImplementation.addActionListener(getInstance());
                        buttonImplementation.setActionCommand(BannerButton.BB_COMMAND_LOCAL);
                        currentPathToIndex = bbeElement.getPathToIndex();
                    } else {
                        buttonImplementation.addActionListener(getInstance());
                        buttonImplementation.setActionCommand(BannerButton.BB_COMMAND_REMOTE);
                        currentPathToIndex = "";
                    }
                    // ------------------------ 
                    
                    final BannerSVGComponent comp = 
                        BannerSVGComponent.getInstance().createBannerSVGComponent((BannerBaseElement)passList.get(i), buttonImplementation);
                    
                    
                    // xy(1, 1, FILL, FILL) puts the component in the button's single layout cell
                    // and stretches it to the cell's size.
                    final CellConstraints cLink = new CellConstraints (); 
                    // добавление компонента в кнопку в потоке обработки событий
                    try {
                        // invokeAndWait blocks until the component has been added on the event
                        // thread, so the banner's time starts only once it is attached. A failure
                        // is printed and rotation goes on.
                        SwingUtilities.invokeAndWait( new Runnable(){
                            public void run() {
                                buttonImplementation.add(comp, cLink.xy(1, 1, CellConstraints.FILL, CellConstraints.FILL));
                            }
                        });
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    } catch (InvocationTargetException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        // If this sleep is interrupted, the message is printed and the next banner
                        // comes early.
                        sleep(rotationDelayTime);
                    } catch (InterruptedException e) {
                       System.out.println("ERROR: " + e.getMessage());
                    }
                }
                // пустой список или остановленная ротация: ждать, а не крутиться вхолостую
                if (bbeListSize == 0 || !runFlag) {
                    try {
                        // While stopped, each check waits the last clip length. Example: after a
                        // 5000 ms banner, restarting can take up to 5 s to take effect.
                        sleep(rotationDelayTime);
                    } catch (InterruptedException e) {
                        System.out.println("ERROR: " + e.getMessage());
                    }
                }
           }
        }
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        // The rotator sets this command. Any other command is ignored. The target is read at click
        // time, so it belongs to the banner now showing.
        String command = e.getActionCommand();
        if (command.equalsIgnoreCase(BannerButton.BB_COMMAND_REMOTE)){
            WebHelper.gotoRemoteLocation(brLink.getCurrentSiteLocation());
        } else if (command.equalsIgnoreCase(BannerButton.BB_COMMAND_LOCAL)) {
            dialogComponent = new AdvertViewerWindowsCP(brLink.getCurrentPathToIndex());
            dialogComponent.showMeAfterStartAdvert();
        }   
    }
}
