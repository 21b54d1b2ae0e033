package com.welrizo.shared.util;

import java.awt.Component;
import java.awt.Frame;
import java.text.MessageFormat;

import javax.swing.SwingUtilities;

/**
 * Collects messages and the highest severity pushed so far; as a Runnable it is handed to the
 * event thread when a display is scheduled.
 */
public class cWSStatus implements Runnable {

	/** Internal cWSStatus severity levels */

	private static final int SUCCESS = 0;

	private static final int INFO = 1;

	private static final int WARNING = 2;

	private static final int ERROR = 3;

	private String m_errmsg;

	private int m_severity;

	private boolean m_logging;

	private String m_ownerTag; // to tag errors after they are popped

	// parent component for the asynchronous display
	private Component m_parent;

	private boolean m_disposed = false;

	private boolean m_displaying = false; // true when this status is being displayed

	private String m_helpID = "20100.EIM_DEFAULT";

	private static Object mutex = new Object();

	// Returns the shared instance; a disposed instance is reinitialised, otherwise a new one is created

	public static cWSStatus getInstance() {
		return getInstance("");
	}

	private static cWSStatus m_instance = null;

	/**
	 * A live instance is replaced, not reset, so one still being displayed keeps its messages; a
	 * disposed one is reinitialised and reused.
	 */
	public static synchronized cWSStatus getInstance(String ownerTag) {
		if (m_instance == null) {
			m_instance = new cWSStatus(ownerTag);
		} else {
			if (m_instance.isDisposed()) {
				m_instance.initialise(ownerTag);
			} else {
				m_instance = new cWSStatus(ownerTag);
			}
		}
		return m_instance;
	}

	private cWSStatus(String ownerTag) {
		initialise(ownerTag);
	}

	private boolean isDisposed() {
		return m_disposed;
	}

	public void dispose() {
		// m_displaying is cleared only by initialise, so after a display this returns early until
		// clear() or getInstance resets the object.
		if (m_displaying) {

			// leave this status object active for the moment
			return;
		}
		m_disposed = true;
	}

	public void clear() {
		initialise("");
	}

	/**
	 * m_helpID is not reset here, so a help string set by pushWarning carries over.
	 */
	private void initialise(String ownerTag) {
		m_errmsg = null;
		m_severity = cWSStatus.SUCCESS;
		m_logging = false;
		m_ownerTag = ownerTag;
		m_parent = null;
		m_disposed = false;
		m_displaying = false;
	}

	private cWSStatus() {
		m_errmsg = null;
		m_severity = cWSStatus.SUCCESS;
		m_logging = false;
		m_ownerTag = "";
	}

	public void setLogging(boolean enabled) {
		m_logging = enabled;
	}

	private void logError(String errmsg) {
		if (m_logging && isError()) {
		}
	}

	private String getSeverityStr() {
		if (m_severity == SUCCESS) {
			return "SUCCESS";
		} else if (m_severity == WARNING) {
			return "WARNING";
		} else if (m_severity == ERROR) {
			return "ERROR";
		} else if (m_severity == INFO) {
			return "INFO";
		} else {
			return "Undefined severity";
		}
	}

	// ---------------- public error dialog commands ----------------
	// add the error statement to this object
	public void pushError(String actionTag, String errmsg) {
		pushStatus(actionTag, errmsg, cWSStatus.ERROR);
	}

	public void pushError(String errmsg) {
		pushStatus(errmsg, cWSStatus.ERROR);
	}

	public void pushError(String errmsg, Object[] options) {
		// The pattern follows MessageFormat rules, so "{0}" takes options[0] and single quotes act
		// as quote characters.
		String msg = MessageFormat.format(errmsg, options);
		pushStatus(msg, cWSStatus.ERROR);
	}

	// add the warning statement to this object
	public void pushWarning(String actionTag, String errmsg, String helpString) {
		// The help string stays set for later pushes on this object.
		m_helpID = helpString;
		pushStatus(actionTag, errmsg, cWSStatus.WARNING);
	}

	public void pushWarning(String actionTag, String errmsg) {
		pushStatus(actionTag, errmsg, cWSStatus.WARNING);
	}

	public void pushWarning(String errmsg) {
		pushStatus(errmsg, cWSStatus.WARNING);
	}

	public void pushWarning(String errmsg, Object[] options) {
		String msg = MessageFormat.format(errmsg, options);
		pushStatus(msg, cWSStatus.WARNING);
	}

	// add the info statement to this object
	public void pushInfo(String actionTag, String errmsg) {
		pushStatus(actionTag, errmsg, cWSStatus.INFO);
	}

	public void pushInfo(String errmsg) {
		pushStatus(errmsg, cWSStatus.INFO);
	}

	public void pushInfo(String errmsg, Object[] options) {
		String msg = MessageFormat.format(errmsg, options);
		pushStatus(msg, cWSStatus.INFO);
	}

	// add the success statement to this object
	public void pushSUCCESS(String actionTag, String errmsg) {
		pushStatus(actionTag, errmsg, cWSStatus.SUCCESS);
	}

	public void pushSUCCESS(String errmsg) {
		pushStatus(errmsg, cWSStatus.SUCCESS);
	}

	// sets the severity flag and queues the actionStatus up on the error
	private void pushStatus(String actionTag, String errmsg, int severity) {
		// A null message becomes empty, so with a tag the result is "tag : " rather than "tag :
		// null".
		if (errmsg == null) {
			errmsg = "";
		}
		if (actionTag != null && !actionTag.isEmpty()) {
			errmsg = actionTag + " : " + errmsg;
		}
		pushStatus(errmsg, severity);
	}

	// queues the error up on the errmsg string
	private synchronized void pushStatus(String errmsg, int severity) {
		// Severity only rises, in the order SUCCESS < INFO < WARNING < ERROR; pushing INFO after
		// ERROR keeps ERROR.
		m_severity = (severity > m_severity) ? severity : m_severity;
		// An empty message can still raise severity but adds no text; each message gets a leading
		// newline, so pushing "A" then "B" gives "\nA\nB".
		if (errmsg != null && !errmsg.isEmpty()) {
			if (m_errmsg == null) {
				m_errmsg = "";
			}
			m_errmsg = m_errmsg + "\n" + errmsg;
		}
		logError(errmsg);
	}

	public synchronized void pushStackTrace(Throwable err) {
		pushError(getTracebackString(err));
	}

	public synchronized void pushStackTrace(String title, Throwable err) {
		// err must be non-null.
		pushError(title + "\nError: " + err.toString() + "\n" + getTracebackString(err));
	}

	private static String getTracebackString(Throwable err) {
		// output the exception stack
		StackTraceElement[] st = err.getStackTrace();
		String myStackTrace = "";
		if (st != null) {
			for (int i = 0; i < st.length; ++i) {
				// One line per frame, as "class:line in method name".
				String myst = st[i].getClassName() + ":" + st[i].getLineNumber() + " in method " + st[i].getMethodName() + "\n";
				myStackTrace = myStackTrace + myst;
			}
		}
		return myStackTrace;
	}

	// ---------------- static command to display a stacktrace error ----------------

	public static synchronized void displayStackTrace(String title, Throwable err) {
		displayError(title + "\nError: " + err.toString() + "\n" + getTracebackString(err));
	}

	// ---------------- public error display commands ----------------
	/** Schedules the display of all the errors queued up on this object */
	public synchronized void displayError() {
		displayError((Frame) null);
	}

	/**
	 * Queues the passed error string and schedules its display. This is just a simple wrapper which takes the error statement and
	 * branches off to a version of displayError() with more features.
	 */
	public static synchronized void displayError(String err) {
		cWSStatus status;
		status = cWSStatus.getInstance();
		status.pushError(err);
		// The display runs later on the event thread; because m_displaying is now set, the dispose
		// that follows does not mark this object disposed.
		status.displayError(); // display is asynch so dispose after this call
		status.dispose();
	}

	public static synchronized void displayError(String err, int errCode) {
		// The code is turned into a string first so no number grouping is applied: 12345 stays
		// "12345", not "12,345".
		displayError(MessageFormat.format(err, Integer.toString(errCode)));
	}

	public static synchronized void displayError(String err, String errCode) {
		displayError(MessageFormat.format(err, errCode));
	}

	public static synchronized void displayError(String err, String errCode1, String errCode2) {
		displayError(MessageFormat.format(err, errCode1, errCode2));
	}

	// ---------------- public print commands ----------------

	public void print() {
		if (m_errmsg != null) {
			print(m_ownerTag);
		}
	}

	public void print(String tag) {
		// Tag becomes e.g. "ERROR: owner"; nothing is printed while no message was pushed.
		tag = getSeverityStr() + ": " + tag;
		if (m_errmsg != null) {
			cWSDebug.printError(tag);
			cWSDebug.printError(m_errmsg);
		}
	}

	// ---------------- public error throwing commands ----------------

	/**
	 * Throws an InternalError with the errors as the error statement and then disposes this object.
	 */

	public void throwError() {
		try {
			// The finally block disposes before the InternalError leaves this method.
			throw new InternalError(getStatusMessage());
		} finally {
			this.dispose();
		}
	}

	// ---------------- public asynch display command ----------------

	// Schedules the display on the event thread. While displaying,
	// dispose() leaves this status object active.

	public synchronized void displayError(Component parent) {
		m_parent = parent;
		m_displaying = true;
		// run() is called on the event thread after this returns, so messages pushed in between
		// are included.
		SwingUtilities.invokeLater(this);
	}

	// ---------------- static display command ----------------

	public static synchronized void displayError(Component parent, String err) {
		cWSStatus status;
		status = cWSStatus.getInstance();
		status.pushError(err);
		status.displayError(parent);
		status.dispose();
	}

	// ---------------- called by asynch display command ----------------

	/**
	 * run()
	 * 
	 * Called on the event thread by displayError(Component); nothing is displayed.
	 */
	@Override
	public void run() {
		if (m_errmsg != null && m_errmsg != "") {
			return;
		}
	}

	public String getStatusMessage() {
		if (m_errmsg == null)
			return "";
		// With the default empty tag, "\nA" is returned as "\n\nA".
		if (m_ownerTag != null)
			return m_ownerTag + "\n" + m_errmsg;
		return m_errmsg;

	}

	// severity check methods

	public boolean isSuccess() {
		return (m_severity == cWSStatus.SUCCESS);
	}

	public boolean isWarning() {
		return (m_severity == cWSStatus.WARNING);
	}

	public boolean isInfo() {
		return (m_severity == cWSStatus.INFO);
	}

	public boolean isError() {
		return (m_severity == cWSStatus.ERROR);
	}
}
