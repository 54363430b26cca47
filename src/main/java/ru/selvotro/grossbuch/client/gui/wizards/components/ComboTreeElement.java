/*
 * Shows a value in a label with an arrow button, and clicking the button opens a borderless,
 * non-modal dialog holding a tree of choices just below the field. The ComboTreeProcessor handles
 * tree selection events and writes back into this element through the WindowPanel setters and
 * setAccept. accept shows the chosen value and notifies the ChangeListeners, and getSelectedObject
 * then consumes that selection. The processor must be set before the first click, because the
 * popup is built then and setValue and valueChanged call the processor unchecked.
 */
package ru.selvotro.grossbuch.client.gui.wizards.components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import net.sf.nachocalendar.components.ArrowButton;

import org.jdesktop.swingx.JXTree;

import ru.selvotro.grossbuch.client.gui.wizards.common.models.SimpleTreeItem;

/**
 * Элемент для выбора значения из всплывающего дерева
 * 
 */
public class ComboTreeElement extends JPanel implements ActionListener, PropertyChangeListener
{
	private static final long serialVersionUID = 1L;
    /**
     * список обработчиков изменения значения
     */
    private Vector<ChangeListener> changeListenerHolder = new Vector<ChangeListener>();
	/**
	 * панель с деревом
	 */
	protected WindowPanel windowpanel;
	
	/**
	 * дерево внутреннее
	 */
	protected JXTree intTree;
	
	/**
	 * текущий элемент на виджете
	 */
	protected Object currentValueObject;
	
	/**
	 * выбранный элемент
	 */
	protected Object selectedValueObject;

	/**
	 * поле для значения
	 */
	private JLabel valueLabel;

	/**
	 * кнопка для представления и рабочий инструмент
	 */
	private JButton button;

	/**
	 * выбран или нет элемент дерева
	 */
	private boolean isSelected = false;
	
	/**
	 * задана модель или нет
	 */
	private boolean isSet = false;
	
	/**
	 * размер всплывающего окна
	 */
	private Dimension dropFrame = new Dimension( 0, 100 );
	
	/**
	 * корневой элемент
	 */
	private TreeNode root;
	
	/**
	 * обработчик дерева
	 */
	private ComboTreeProcessor treeProcessor;  

	/**
	 * Construct an empty <code>ComboTreeElement</code>.
	 */
	public ComboTreeElement()
	{
		// init runs before additionalInit, so subclasses already find valueLabel and button
		// created.
		init();
		additionalInit();
		valueLabel.setBorder( BorderFactory.createLineBorder ( Color.GRAY ) );
	}
	
	/**
	 * конструктор
	 * 
	 * @param size
	 * @param processor
	 * @param root
	 * @param valObj
	 */
	public ComboTreeElement( Dimension size, ComboTreeProcessor processor, TreeNode root, Object valObj )
	{
		this();
		setDropFrame( size );
		setTreeProcessor(processor);
		// setRootNode clears the current value and the label, so setValueObject has to come after
		// it or the passed value would be lost.
		setRootNode(root);
		
		setValueObject(valObj);		
		valueLabel.setBorder( BorderFactory.createLineBorder ( Color.GRAY ) );
	}	

	/**
	 * Initialize the value field and the popup button.
	 */
	private void init()
	{
		setLayout(new BorderLayout());

		valueLabel = new JLabel();
		valueLabel.setOpaque(true);
		valueLabel.setBackground( Color.WHITE );
		valueLabel.setBorder( BorderFactory.createLineBorder ( Color.GRAY ) );		

		button = new ArrowButton( SwingConstants.SOUTH );
		// This panel is the button's listener, so every click goes to actionPerformed and opens
		// the popup.
		button.addActionListener(this);

		add(valueLabel, BorderLayout.CENTER);
		add(button, BorderLayout.EAST);
	}

	@Override
	public void setEnabled( boolean enabled )
	{
	  super.setEnabled( enabled );
	  // The child button and label are disabled too, so a disabled element cannot open the popup.
	  button.setEnabled( enabled );
	  valueLabel.setEnabled( enabled  );
	}
	
	/**
	 * Any additional init work needed by child classes
	 */
	protected void additionalInit()
	{
	}

	public void setValueObject( Object val )
	{
	  currentValueObject = val;
	  // Drops any pending selection, so getSelectedObject now returns the new value.
	  selectedValueObject = null;
	  isSelected = false;
	  // The value must be a non-null SimpleTreeItem, since it is cast and its full name is read.
	  SimpleTreeItem tmp = (SimpleTreeItem)currentValueObject;
	  valueLabel.setText( tmp.getFullname() );
	  valueLabel.setToolTipText( valueLabel.getText() );
	  // The label takes the panel's own border, and both constructors then reapply the gray line.
	  valueLabel.setBorder( this.getBorder() );
	}
	
	@Override
	public void setBackground( Color bg )
	{
	  super.setBackground( bg );
	}
	
	public void setDropFrame( Dimension d )
	{
	  dropFrame = d;
	}
	
	public Dimension getDropFrame()
	{
	  return dropFrame;
	}

	/**
	 * Gives the accepted selection if one was made since the last setValueObject, else the current
	 * value. The accepted selection then becomes the current value, so a second call returns it
	 * again.
	 */
	public Object getSelectedObject()
	{
	  Object ret = null;
	  if( isSelected ) 
		  ret = selectedValueObject;
	  else 
		  ret = currentValueObject;
      selectedValueObject = null;
      currentValueObject = ret;
      isSelected = false;
	  return ret;
	}
	
	private void createWindow()
	{
	  Component c;
	  // The empty loop walks up the parents to the nearest Dialog, so the popup is owned by that
	  // dialog when one exists, and otherwise by the frame found for this component.
	  for( c=this; !(c instanceof Dialog) && c!=null; c = c.getParent() );
	  if( c!=null )
	  {
		  windowpanel = new WindowPanel( (Dialog)c );
	  } else
	  {
		Frame f = JOptionPane.getFrameForComponent( this ); 
	    windowpanel = new WindowPanel( f );	  
	  }
	}
	/**
	 * Shows the tree popup below the field when the button is clicked.
	 * 
	 * @param e
	 *            the action event from the button
	 */
	public void actionPerformed(ActionEvent e)
	{
		// The popup is built lazily on the first click, so its tree uses the root and processor
		// set by then, and later root changes replace the model on the existing tree.
		if( windowpanel==null )
		{
			createWindow();
		}
		windowpanel.setValue(currentValueObject);
    	Dimension currSize = this.getSize();
    	// The width is the larger of the field width and dropFrame.width, and the height is always
    	// dropFrame.height. With a 150-wide field and the default (0,100) the popup is 150x100,
    	// and with dropFrame (300,200) it is 300x200.
    	if( dropFrame.width < currSize.width )
    	{
    	  windowpanel.setSize( new Dimension( currSize.width, dropFrame.height ) );
    	} else
    	{
    	  windowpanel.setSize( dropFrame );
    	}
	    Point p = this.getLocationOnScreen();
	    // Placing it at the field's screen position shifted down by its height puts it directly
	    // under the field.
	    p.y += this.getHeight();
	    windowpanel.setLocation( p );
        windowpanel.setVisible(true);
	}

	protected void accept()
	{
        windowpanel.setVisible(false);
		// Accepting with no new selection keeps the current value, and isSelected makes
		// getSelectedObject return it.
		if( selectedValueObject == null ) selectedValueObject = currentValueObject;
		isSelected = true;
		    if( selectedValueObject instanceof SimpleTreeItem )
		    {
		        // отображаем подпись
		        SimpleTreeItem tmp = (SimpleTreeItem)selectedValueObject;
		        valueLabel.setText(  tmp.getFullname() );
		        valueLabel.setToolTipText( valueLabel.getText() );
		    }
		    else
		    {
		      // всё что угодно показываем как строчку
	          valueLabel.setText(  selectedValueObject.toString() );
	          valueLabel.setToolTipText( valueLabel.getText() );
		    }
		// Listeners receive this element as the event source.
		notifyChangeListeners( this );
	}
	
	private void cancel()
	{
		// The visibility check means a deactivation that arrives after accept has hidden the
		// window leaves the accepted flag set.
		if( windowpanel.isVisible() )
		{
			windowpanel.setVisible( false );
			isSelected = false;
		}
	}

	public void setRootNode(TreeNode root)
	{
	  this.root = root;
	  // isSet is exposed to the processor through WindowPanel.isSet.
	  isSet = true;
	  currentValueObject = null;
	  selectedValueObject = null;
	  if( intTree!=null )
	  {
	    // intTree stays null until the popup exists, and the popup constructor then reads root
	    // directly.
	    intTree.setModel( new DefaultTreeModel( this.root ) );
	  }
	  valueLabel.setText( " " );
	  paintAll( this.getGraphics() );
	}

	/**
	 * Same as setRootNode except that the label keeps its current text.
	 */
	public void setRootNodeNC(TreeNode root)
	{
	  this.root = root;
	  isSet = true;
	  currentValueObject = null;
	  selectedValueObject = null;
	  if( intTree!=null )
	  {
	    intTree.setModel( new DefaultTreeModel( this.root ) );
	  }
	  paintAll( this.getGraphics() );
	}

	public TreeNode getRootNode()
	{
		return root;
	}	
	
	/**
	 * Any additional window init work needed by child classes
	 */
	protected void additionalWindowInit()
	{}

	/**
	 * Popup window with the tree to select the value from
	 * 
	 */
	public class WindowPanel extends JDialog implements TreeSelectionListener 
	{
	    private static final long serialVersionUID = 1L;

		public WindowPanel( Frame parent )
		{
		    // The dialog is non-modal and, from init, undecorated, so it acts like a dropdown
		    // instead of blocking its owner.
		    super( parent, false );
		    init();
		    additionalWindowInit();
		}

		public WindowPanel( Dialog parent )
		{
		    super( parent, false );
		    init();
		    additionalWindowInit();
		}
		
		protected void init()
		{
			setUndecorated( true );
			setFocusable( true );
			JPanel todo = new JPanel(new BorderLayout());
			 getContentPane().add( todo );
			 todo.setBorder( BorderFactory.createLineBorder ( Color.black ) );
			// This assigns the outer element's field, which lets setRootNode and getTree reach the
			// same tree.
			intTree = new JXTree(root);
	        if( treeProcessor != null )
	        {
	        	// The processor receives the panel and uses it to reach the tree and the value
	        	// setters.
	        	treeProcessor.setTree( this );
	        }
			intTree.setRootVisible( false );
			intTree.expandAll();
			intTree.setRowHeight( 22 );
			JScrollPane scrollpane = new JScrollPane(intTree);
		      todo.add(scrollpane);
		      KeyListener klistener = new KeyAdapter()
		      {
		        public void keyTyped(KeyEvent e)
		        {
		        	// Enter accepts the selection and Escape (character 27) closes the popup
		        	// without accepting.
		        	if( e.getKeyChar()=='\n' ) accept();
		        	if( e.getKeyChar()==27 ) cancel();
		        }
		      };

		      intTree.addKeyListener( klistener );
		      this.addWindowListener( new WindowAdapter()
		    		  {
		    	      // Clicking outside deactivates the popup, which closes it without accepting.
		    	      public void windowDeactivated(WindowEvent e)
		    	      {
		    	    	  cancel();
		    	      }		    		  
		    		  });
		      // Every selection change is forwarded to the processor, which decides what to store
		      // and when to call setAccept.
		      intTree.getSelectionModel().addTreeSelectionListener( this );
		      pack();
		}

		public void setValue( Object object )
	    {
	        // Runs on each opening so the processor can reflect the current value in the tree.
	        treeProcessor.setValue( object );
	        intTree.expandAll();
	    }
	    
	    public void valueChanged(TreeSelectionEvent event)
	    {
	    	treeProcessor.valueChanged( event );
	    	
	    }

	    public JXTree getTree()
	    {
	        return intTree;
	    }
	    
	    public void setSelectedValueObject( Object val )
	    {
	      selectedValueObject = val;
	    }
	    
	    public void setCurrentValueObject( Object val )
	    {
	      currentValueObject = val;
	    }
	    
	    public void setAccept()
	    {
	      accept();
	    }
	    
	    public boolean isSet()
	    {
	      return isSet;
	    }
	    
	}

  public void setTreeProcessor(ComboTreeProcessor treeProcessor)
  {
    this.treeProcessor = treeProcessor;
  }

  /* (non-Javadoc)
   * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
   */
  public void propertyChange(PropertyChangeEvent event)
  {
      // The new value must be a SimpleTreeItem, as setValueObject requires.
      setValueObject(event.getNewValue()) ;

  }

  public void addChangeListener( ChangeListener el )
  {
      // The Vector allows duplicates, so a listener added twice is notified twice, and remove
      // takes out only the first occurrence.
      changeListenerHolder.add( el );
  }

  public void removeChangeListener( ChangeListener el )
  {
      changeListenerHolder.remove( el );
  }

  private void notifyChangeListeners(Object arg)
  {
      for ( ChangeListener i : changeListenerHolder )
          i.stateChanged( new ChangeEvent( arg ) );
  }
}
