package ru.selvotro.grossbuch.gui.threadutil;

import java.awt.Component;

import javax.swing.SwingUtilities;

/**
 * This class is an abstract base class for doing work on a worker thread, with
 * methods called on the AWT event-dispatching thread for GUI updates. A
 * SwingWorkerVariant manages a worker thread which executes a task that
 * periodically interacts with the GUI, and can be interrupted before the task
 * completes. The worker thread terminates if the task completes normally or if
 * it is interrupted.
 */
public abstract class SwingWorkerVariant
{
	private ThreadVar threadVar;

	private GlassPane glassPane;

	private Component aComponent;

	/**
	 * Holds the worker <code>Thread</code> with synchronized access.
	 */
	private static class ThreadVar
	{
		private Thread thread;

		/**
		 * Creates a new instance of <code>ThreadVar</code>.
		 * 
		 * @param t
		 *            a <code>Thread</code> object
		 */
		ThreadVar( Thread t )
		{
			thread = t;
		}

		/** Retrieve the <code>Thread</code> object. */
		synchronized Thread get()
		{
			return thread;
		}

		synchronized void clear()
		{
			thread = null;
		}
	}

	/**
	 * Creates a new instance of <code>SwingWorkerVariant</code>. Constructs a
	 * thread that executes the <code>construct()</code> method; the thread is
	 * started by <code>start()</code>.
	 * 
	 * @param aComponent
	 *            the parent <code>Component</code> to remove keyboard focus
	 *            from
	 */
	public SwingWorkerVariant( Component aComponent )
	{
		setAComponent( aComponent );

		Runnable doFinished = new Runnable()
		{
			public void run()
			{
				finished();
			}
		};

		Runnable doConstruct = new Runnable()
		{
			public void run()
			{
				try
				{
					construct();
				}
				finally
				{
					threadVar.clear();
				}

				SwingUtilities.invokeLater( doFinished );
			}
		};

		Thread t = new Thread( Thread.currentThread().getThreadGroup(), doConstruct );
		threadVar = new ThreadVar( t );
	}

	/**
	 * Instructs the parent <code>Component</code> to activate its
	 * <code>GlassPane</code>.
	 */
	private void activateGlassPane()
	{
		GlassPane aPane = GlassPane.mount( getAComponent(), true );
		setGlassPane( aPane );

		if ( getGlassPane() != null )
		{
			getGlassPane().setVisible( true );
		}
	}

	/** Calls <code>doNonUILogic()</code>. */
	private void construct()
	{
		SwingUtilities.invokeLater( new Runnable()
		{
			public void run()
			{
				activateGlassPane();
			}
		} );
		try
		{
			doNonUILogic();
		}
		catch ( RuntimeException e )
		{
			System.out.println( "SwingWorker error" + e );
			e.printStackTrace();
		}
	}

	/** Deactivate the <code>GlassPane</code>. */
	private void deactivateGlassPane()
	{
		if ( getGlassPane() != null )
		{
			getGlassPane().setVisible( false );
		}
	}

	/**
	 * Performs the work on the worker thread.
	 * <p>
	 * <code>RuntimeException</code>s thrown in this method must be caught by
	 * the abstract method and treated appropriately.
	 */
	protected abstract void doNonUILogic() throws RuntimeException;

	/**
	 * Update GUI elements on the event dispatching thread.
	 * <p>
	 * <code>RuntimeException</code>s thrown in this method must be caught by
	 * the abstract method and treated appropriately.
	 */
	protected abstract void doUIUpdateLogic() throws RuntimeException;

	/**
	 * Called on the event dispatching thread (not on the worker thread) after
	 * the <code>construct</code> method has returned. Clean up.
	 */
	protected void finished()
	{

		try
		{
			deactivateGlassPane();
			doUIUpdateLogic();
		}
		catch ( RuntimeException e )
		{
			System.out.println( "SwingWorker error" + e );
			e.printStackTrace();
			return;
		}
		finally
		{
			if ( getAComponent() != null )
			{
				getAComponent().requestFocus();
			}
		}

	}

	/**
	 * Getter for property aComponent.
	 * 
	 * @return Value of property aComponent.
	 */
	protected Component getAComponent()
	{
		return aComponent;
	}

	/**
	 * Getter for property glassPane.
	 * 
	 * @return Value of property glassPane.
	 */
	protected GlassPane getGlassPane()
	{
		return glassPane;
	}

	/** Stop the worker thread from running. */
	public void interrupt()
	{
		Thread t = threadVar.get();
		if ( t != null )
		{
			t.interrupt();
		}
		threadVar.clear();
	}

	/**
	 * Setter for property aComponent.
	 * 
	 * @param newAComponent
	 *            New value of property aComponent.
	 */
	protected void setAComponent( Component newAComponent )
	{
		aComponent = newAComponent;
	}

	/**
	 * Setter for property glassPane.
	 * 
	 * @param newGlassPane
	 *            New value of property glassPane.
	 */
	protected void setGlassPane( GlassPane newGlassPane )
	{
		glassPane = newGlassPane;
	}

	/**
	 * Start the worker thread.
	 */
	public void start()
	{
		Thread t = threadVar.get();
		if ( t != null )
		{
			t.start();
		}
	}
}
