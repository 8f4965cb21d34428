package kr.com.dradelix.sdk.activation.model;

import java.util.ArrayList;

/**
 * <pre>
 * 설명 : ButtonInfo
 * </pre>
 */
public final class ButtonInfo {

	private int multiLine;
	/**
	 * The parser copies this value into each child item's count, so changing it later does not
	 * update items already built.
	 */
	private int type;
	private String buttonId;

	private ArrayList<ActivationItem> items = new ArrayList<ActivationItem>();

	/**
	 * @return the multiLine
	 */
	public final int getMultiLine() {
		return multiLine;
	}

	/**
	 * @param multiLine the multiLine to set
	 */
	public final void setMultiLine(int multiLine) {
		this.multiLine = multiLine;
	}

	/**
	 * @return the type
	 */
	public final int getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public final void setType(int type) {
		this.type = type;
	}

	/**
	 * @return the buttonId
	 */
	public final String getButtonId() {
		return buttonId;
	}

	/**
	 * @param buttonId the buttonId to set
	 */
	public final void setButtonId(String buttonId) {
		this.buttonId = buttonId;
	}

	/**
	 * @return the items
	 */
	public final ArrayList<ActivationItem> getItems() {
		// Returns the stored list itself, not a copy; changes through it affect this button.
		return items;
	}

	/**
	 * @param items the items to set
	 */
	public final void setItems(ArrayList<ActivationItem> items) {
		this.items = items;
	}

}
