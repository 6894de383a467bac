/*
 * Wraps a choice list in a panel with an optional header label and a value item that shows the
 * list's current selection. layoutParts places both according to screen width. The ChoiceItems
 * model is shared with the ChoiceList, so setChoices refills it in place and then restores the
 * selection. The constructor builds the list and selects before it makes the value item from the
 * list's selection view.
 */
package unnamed;

public final class ChoiceGroupPanel extends BasePanel
{

	/**
	 * Title and value sit side by side when the screen can hold both widths. For example, a
	 * 240-pixel screen with widths 100 and 120 gives West/East, but widths 100 and 150 put the
	 * title above. Without a title, the value item fills the center.
	 */
	private void layoutParts()
	{
		int i = AppConfig.screenWidth;
		if(titleLabel != null)
		{
			if(i >= titleLabel.getWidth() + valueField.getWidth())
			{
				addPart("West", titleLabel);
				addPart("East", valueField);
			} else
			{
				addPart("North", titleLabel);
				addPart("East", valueField);
			}
		} else
		{
			addPart("Center", valueField);
		}
	}

	public ChoiceGroupPanel(String s, String as[], int i, KeyEventListener keyeventlistener)
	{
		super(new RowLayout());
		// An empty title creates no header, so titleLabel stays null and every later use checks
		// for that.
		if(s.length() > 0)
			titleLabel = new HeaderItem(s);
		choices = new ChoiceItems(as);
		choiceList = new ChoiceList(choices);
		setSelectedIndex(i);
		valueField = new ValueItem(choiceList.getSelectionView());
		if(keyeventlistener != null)
			choiceList.setKeyListener(keyeventlistener);
		layoutParts();
	}

	public final void setTitle(String s)
	{
		if(titleLabel != null)
			titleLabel.setText(s);
	}

	public final void setChoices(String as[])
	{
		if(choiceList != null)
		{
			int i = choiceList.getSelectedIndex();
			choices.clear();
			for(int j = 0; j < as.length; j++)
				choices.add(as[j]);

			// The old index is kept while it still fits the new list, otherwise selection falls
			// back to 0. For example, index 4 with three new entries becomes 0.
			if(i < as.length)
			{
				setSelectedIndex(i);
				return;
			}
			setSelectedIndex(0);
		}
	}

	public final void setCompactMode(boolean flag)
	{
		if(flag)
		{
			if(hasPart(titleLabel) || hasPart(valueField))
			{
				if(!hasPart(valueField))
					layoutParts();
			} else
			{
				layoutParts();
			}
		} else
		if(hasPart(titleLabel) && hasPart(valueField))
		{
			removePart(titleLabel);
			removePart(valueField);
		} else
		if(hasPart(valueField))
			removePart(valueField);
	}

	public final int getSelectedIndex()
	{
		int i;
		// A negative index (nothing selected) is reported as 0.
		if((i = choiceList.getSelectedIndex()) < 0)
			i = 0;
		return i;
	}

	public final String getSelectedText()
	{
		String s;
		if((s = (String)choiceList.getSelectedItem()) != null)
			return s;
		else
			return "";
	}

	public final void setSelectedIndex(int i)
	{
		// Out-of-range indices are ignored without error, and reselecting the current index is
		// skipped.
		if((i < choiceList.size()) & (i >= 0) && i != choiceList.getSelectedIndex())
			choiceList.select(i);
	}

	public final boolean isValuePane(FocusedItem focusarea)
	{
		if(focusarea == valueField)
			return true;
		return false;
	}

	private HeaderItem titleLabel;
	private ValueItem valueField;
	private ChoiceItems choices;
	private ChoiceList choiceList;
}
