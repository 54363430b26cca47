/*
 * Builds the about panel on a JGoodies FormLayout grid. The picture fills the left column, four
 * rows hold caption/value label pairs, and a button bar spans the bottom row. The constructor must
 * set resMan, closeButton, layoutConstraints and imageComponent before drawDialogBody runs,
 * because it reads all of them. AboutDialog takes the finished panel and the close button from
 * this object.
 */
package ru.selvotro.grossbuch.client.gui.dialogs.about;

import com.tellalia.forms.components.image.ImageComponent;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ru.selvotro.grossbuch.client.custom.log.LogProducer;
import ru.selvotro.grossbuch.client.gui.ResourceManager;
import ru.selvotro.grossbuch.client.gui.wizards.util.Helper;

public class AboutDialogBody extends PanelBuilder {
    private static final long serialVersionUID = 1L;
    private CellConstraints layoutConstraints;
    private JButton closeButton;
    private ImageComponent imageComponent;

    private ResourceManager resMan;

    public JButton getCloseButton() {
        return closeButton;
    }

    public AboutDialogBody() {
        // Columns: 3px edge, 173px picture, 8px gap, caption column, 6px gap, value column, 3px
        // edge. Rows: a 3px edge, then 30-unit content rows 2, 4, 6, 8 and 10 split by 4px gaps,
        // then a final 3px edge.
        super(
                new FormLayout(
                        "3px,173px,8px,pref:grow,6px,pref:grow,3px",
                        "3px,30px,4px,30px,4px,30,4px,30,4px,30,3px"
                )
        );
        getPanel().setBorder(BorderFactory.createEtchedBorder());
        resMan = ResourceManager.getInstance();
        // The button is created here so that getButtonPanel can place it and AboutDialog can
        // attach its listener through getCloseButton.
        closeButton = new JButton(resMan.getTextString("about.dlg.closebtn"));
        layoutConstraints = new CellConstraints();
        imageComponent = new ImageComponent();

        // The image is loaded from an absolute classpath path.
        imageComponent
                .setIcon(
                        Helper
                                .loadImage(
                                        "/ru/selvotro/grossbuch/client/gui/resources/images/about.jpg"
                                        )
                );


        drawDialogBody();

    }

    private void drawDialogBody() {
        // The picture sits in column 2 and spans rows 2 to 8, which covers all four label rows and
        // the gaps between them.
        add(
                getAboutImage(), layoutConstraints.xywh(
                        2, 2, 1, 7, CellConstraints.FILL, CellConstraints.FILL
                )
        );

        add(
                new JLabel(resMan.getTextString("about.dlg.nameheader")),
                layoutConstraints.xy(
                        4, 2, CellConstraints.LEFT, CellConstraints.FILL
                )
        );
        // The version name is appended after " v", so the label reads as the name followed by " v"
        // and the version.
        add(
                new JLabel(resMan.getTextString("about.dlg.namevalue")+
                        " v"+ LogProducer.getInstance().getVersionName()),
                layoutConstraints.xy(
                        6, 2, CellConstraints.LEFT, CellConstraints.FILL
                )
        );

        add(
                new JLabel(resMan.getTextString("about.dlg.descheader")),
                layoutConstraints.xy(
                        4, 4, CellConstraints.LEFT, CellConstraints.FILL
                )
        );
        add(
                new JLabel(resMan.getTextString("about.dlg.descvalue")),
                layoutConstraints.xy(
                        6, 4, CellConstraints.LEFT, CellConstraints.FILL
                )
        );

        add(
                new JLabel(resMan.getTextString("about.dlg.depheader")),
                layoutConstraints.xy(
                        4, 6, CellConstraints.LEFT, CellConstraints.FILL
                )
        );
        add(
                new JLabel(resMan.getTextString("about.dlg.depvalue")),
                layoutConstraints.xy(
                        6, 6, CellConstraints.LEFT, CellConstraints.FILL
                )
        );

        add(
                new JLabel(resMan.getTextString("about.dlg.siteheader")),
                layoutConstraints.xy(
                        4, 8, CellConstraints.LEFT, CellConstraints.FILL
                )
        );
        add(
                new JLabel(resMan.getTextString("about.dlg.sitevalue")),
                layoutConstraints.xy(
                        6, 8, CellConstraints.LEFT, CellConstraints.FILL
                )
        );

        // The button bar spans columns 2 to 6 (five columns) in row 10, below the picture and the
        // labels.
        add(
                getButtonPanel(), layoutConstraints.xyw(
                        2, 10, 5, CellConstraints.FILL, CellConstraints.FILL
                )
        );

    }

    private ImageComponent getAboutImage() {
        return imageComponent;
    }

    private JPanel getButtonPanel() {
        PanelBuilder buttonPanel = null;
        // A separate one-cell grid, so the button can be right-aligned without affecting the outer
        // layout.
        buttonPanel = new PanelBuilder(new FormLayout("pref:grow", "pref:grow"));
        buttonPanel.setBorder(BorderFactory.createEtchedBorder());

        // The shared layoutConstraints object is reused here; cell 1,1 refers to the inner grid,
        // not the outer one.
        buttonPanel.add(
                closeButton, layoutConstraints.xy(
                        1, 1, CellConstraints.RIGHT, CellConstraints.FILL
                )
        );

        return buttonPanel.getPanel();
    }
}
