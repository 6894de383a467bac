package abbn.j2me.trsms;

/** What a screen asks of the program. */
public interface AppController {
	/** Back to the main screen. */
	void goBack();
}
