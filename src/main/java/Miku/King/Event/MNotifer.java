package Miku.King.Event;

/**
 * Hands the events of Main's tasks on to their own code. They run on the tasks' thread.
 */
public class MNotifer {

	public static void notifyEvents(MEvent e) {
		e.call();
	}
}
