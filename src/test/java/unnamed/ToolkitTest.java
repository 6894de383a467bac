/*
 * Tests the form toolkit directly by building small TitledForm objects rather than going through
 * the program's screens. Phone.start in class setup provides the display that Phone.show needs.
 * The tests cover TextAreaItem wrapping, text entered through the editor, left and right on a
 * ChoiceGroupPanel, setChoices and compact mode, and focus over hidden and disabled items.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;

public class ToolkitTest {
	/**
	 * A one-element array lets the listener lambdas count calls. JUnit makes a new instance for
	 * each test, so every test starts at zero.
	 */
	private final int[] calls = new int[1];

	@BeforeClass
	public static void startPhone() {
		Phone.start();
	}

	private static TextAreaItem wrapped(String text) {
		TitledForm form = new TitledForm("t");
		TextAreaItem area = new TextAreaItem("", "", text, 200, 1, true);
		form.append(area);
		return area;
	}

	@Test
	public void wrapsOnLineBreaksTrailingNewlineAndLongWords() {
		TextAreaItem area = wrapped("ab\ncd");
		assertEquals(2, area.getLineCount());
		assertEquals("ab", area.getLine(0));
		assertEquals("cd", area.getLine(1));
		area = wrapped("ab\n");
		// A trailing newline gives a second, empty line.
		assertEquals(2, area.getLineCount());
		assertEquals("", area.getLine(1));
		StringBuffer word = new StringBuffer();
		for (int i = 0; i < 80; i++) {
			word.append('W');
		}
		area = wrapped(word.toString());
		// The 80-character word is split across several lines, and joining the lines gives back
		// every character.
		assertTrue(area.getLineCount() > 1);
		StringBuffer joined = new StringBuffer();
		for (int i = 0; i < area.getLineCount(); i++) {
			joined.append(area.getLine(i));
		}
		assertEquals(word.toString(), joined.toString());
	}

	@Test
	public void textEditedInTheEditorReachesItemAndListener() {
		TitledForm form = new TitledForm("t");
		TextFieldItem field = new TextFieldItem("N : ", "hint", "12", 15, 1, true);
		field.setChangeListener((keyCode, gameAction) -> calls[0]++);
		form.append(field);
		Phone.show(form);
		// FIRE on the form's only item opens the editor.
		Phone.press(Canvas.FIRE);
		Phone.waitFor(() -> Phone.current() instanceof EditScreen);
		((TextBox) Phone.current()).setString("0612");
		Phone.fire("OK");
		Phone.waitFor(() -> Phone.current() == form);
		assertEquals("0612", field.getText());
		// One edit gives exactly one listener call.
		assertEquals(1, calls[0]);
	}

	@Test
	public void leftAndRightChangeTheChoiceAndTellItsListener() {
		TitledForm form = new TitledForm("t");
		ChoiceGroupPanel choice = new ChoiceGroupPanel("C : ", new String[] { "a", "b", "c" }, 0,
				(keyCode, gameAction) -> calls[0]++);
		form.append(choice);
		Phone.show(form);
		// RIGHT moves a to b and LEFT moves back to a; a second LEFT wraps to c, so there are
		// three moves and three calls.
		Phone.press(Canvas.RIGHT);
		assertEquals("b", choice.getSelectedText());
		Phone.press(Canvas.LEFT);
		Phone.press(Canvas.LEFT);
		assertEquals("c", choice.getSelectedText());
		assertEquals(3, calls[0]);
		assertTrue(choice.isValuePane(form.getFocusArea()));
	}

	@Test
	public void setChoicesKeepsOrResetsTheSelectionAndCompactModeHidesTheChoice() {
		TitledForm form = new TitledForm("t");
		ChoiceGroupPanel choice = new ChoiceGroupPanel("C : ", new String[] { "a", "b", "c", "d" }, 3, null);
		form.append(choice);
		// Index 3 still fits five choices, so it is kept; two choices reset it to 0.
		choice.setChoices(new String[] { "e", "f", "g", "h", "i" });
		assertEquals(3, choice.getSelectedIndex());
		choice.setChoices(new String[] { "x", "y" });
		assertEquals(0, choice.getSelectedIndex());
		// Without compact mode nothing in the form takes focus; with it the value pane does.
		choice.setCompactMode(false);
		form.revalidate();
		assertEquals(null, form.getFocusArea());
		choice.setCompactMode(true);
		form.revalidate();
		assertTrue(choice.isValuePane(form.getFocusArea()));
	}

	@Test
	public void focusSkipsHiddenAndDisabledItems() {
		TitledForm form = new TitledForm("t");
		CheckBox first = new CheckBox("1");
		CheckBox disabled = new CheckBox("2");
		CheckBox hidden = new CheckBox("3");
		CheckBox last = new CheckBox("4");
		form.append(first);
		form.append(disabled);
		form.append(hidden);
		form.append(last);
		disabled.setEnabled(false);
		hidden.setVisible(false);
		form.revalidate();
		Phone.show(form);
		// One DOWN from the first box skips the disabled and hidden ones and lands on the last;
		// FIRE then checks only that box.
		Phone.press(Canvas.DOWN);
		assertSame(last, form.getFocusArea());
		Phone.press(Canvas.FIRE);
		assertTrue(last.getValue());
		assertFalse(first.getValue());
	}
}
