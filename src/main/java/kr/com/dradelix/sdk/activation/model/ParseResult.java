package kr.com.dradelix.sdk.activation.model;

import java.util.ArrayList;

/**
 * <pre>
 * 설명 : XML 파싱 결과.
 * </pre>
 */
public final class ParseResult {

	public final ArrayList<ActivationItem> getActivationItems() {
		return activationItems;
	}

	public final void setActivationItems(ArrayList<ActivationItem> activationItems) {
		this.activationItems = activationItems;
	}

	/**
	 * @return the buttons
	 */
	public final ArrayList<ButtonInfo> getButtons() {
		return buttons;
	}

	/**
	 * @return the workingApps
	 */
	public final ArrayList<String> getWorkingApps() {
		return workingApps;
	}

	/**
	 * @param workingApps the workingApps to set
	 */
	public final void setWorkingApps(ArrayList<String> workingApps) {
		this.workingApps = workingApps;
	}

	/**
	 * @param buttons the buttons to set
	 */
	public final void setButtons(ArrayList<ButtonInfo> buttons) {
		this.buttons = buttons;
	}

	/**
	 * @return the observeItems
	 */
	public final ArrayList<ObserveExist> getObserveItems() {
		return observeItems;
	}

	/**
	 * @param observeItems the observeItems to set
	 */
	public final void setObserveItems(ArrayList<ObserveExist> observeItems) {
		this.observeItems = observeItems;
	}

	/**
	 * Every list starts empty, so a setter that is never called leaves an empty list, not null.
	 * Setters store whatever is passed, null included, and getters return the stored list itself.
	 */
	private ArrayList<String> workingApps = new ArrayList<String>();

	private ArrayList<ButtonInfo> buttons = new ArrayList<ButtonInfo>();

	private ArrayList<ObserveExist> observeItems = new ArrayList<ObserveExist>();

	private ArrayList<ActivationItem> activationItems = new ArrayList<ActivationItem>();
	
}
