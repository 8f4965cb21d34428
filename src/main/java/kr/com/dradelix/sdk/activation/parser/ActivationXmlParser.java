/*
 * Turns an XML response body into a ParseResult by DOM parsing, using one DocumentBuilder built
 * once in a static initializer. parse reads, in order, a comma-separated workingApps list,
 * optional kc items, required btn elements that each hold itemActivation entries, and observeExist
 * entries with their isExist flags. getNodeText and parseIntOrZero turn missing or malformed text
 * into "" and 0, so most absent fields do not stop parsing. Any exception outside the kc section,
 * or a document with no btn element, makes parse return null instead of a partial result.
 */
package kr.com.dradelix.sdk.activation.parser;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import kr.com.dradelix.sdk.activation.model.ActivationItem;
import kr.com.dradelix.sdk.activation.model.ButtonInfo;
import kr.com.dradelix.sdk.activation.model.ObserveExist;
import kr.com.dradelix.sdk.activation.model.ParseResult;
import kr.com.dradelix.sdk.activation.util.L;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <pre>
 * 설명 : 활성화 XML 파서.
 * </pre>
 */
public final class ActivationXmlParser {

	/**
	 * Stays null if factory setup fails; parse then throws NullPointerException at
	 * documentBuilder.parse, which the outer catch turns into a null result.
	 */
	private static DocumentBuilder documentBuilder;

	static {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// DOCTYPE 선언 차단 (지원하지 않는 파서에서는 무시)
			try {
				// Parsers that do not recognise this feature name throw here; the inner catch
				// keeps the builder from being skipped in that case.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (Exception ignore) { }
			documentBuilder = dbf.newDocumentBuilder();
		} catch (Exception ignore) { }
	}
	
	public static ParseResult parse(String bodyData) {
		ParseResult result = new ParseResult();

		try {
			// A null bodyData throws here and is caught by the outer catch, so parse returns null.
			ByteArrayInputStream stream = new ByteArrayInputStream(bodyData.getBytes("UTF-8"));
			Document document = documentBuilder.parse(stream);
			Element element = document.getDocumentElement();

			// A missing workingApps tag yields "", and TextUtils.split returns an empty array for
			// empty text, so the list is empty; "a,b" gives ["a","b"].
			String[] workingApps = TextUtils.split(
					getNodeText(element.getElementsByTagName("workingApps")),
					",");
			ArrayList<String> workingAppArray = new ArrayList<String>();
			for (int i = 0; i < workingApps.length; i++) {
				workingAppArray.add(workingApps[i]);
			}
			result.setWorkingApps(workingAppArray);

			/* 아이템 리스트 */
			try {
				// The nested catch swallows any failure in this section, leaving ParseResult's
				// default empty list, and parsing continues with the buttons.
				NodeList kcs = element.getElementsByTagName("kc");
				ArrayList<ActivationItem> activationItems = new ArrayList<ActivationItem>();
				int kcLen = kcs.getLength();

				for (int i = 0; i < kcLen; i++) {
					ActivationItem item = new ActivationItem();
					Element itemNode = (Element) kcs.item(i);

					// The numeric type is kept in sortOrder; non-numeric or missing text gives 0.
					int type = parseIntOrZero(getNodeText(itemNode.getElementsByTagName("type")));
					item.setSortOrder(type);

					item.setPackageName(getNodeText(itemNode.getElementsByTagName("packageName")));
					item.setImageUrl(getNodeText(itemNode.getElementsByTagName("image1")));
					item.setCheckSum(getNodeText(itemNode.getElementsByTagName("checkSum1")));

					activationItems.add(item);
				}

				result.setActivationItems(activationItems);
			} catch (Exception ignore) { }

			/* 버튼 리스트 */
			NodeList childNodes = element.getElementsByTagName("btn");
			int btnLen = childNodes.getLength();

			// A document without any btn element counts as invalid, so null is returned even
			// though workingApps and kc items were already read.
			if (btnLen == 0) {
				L.e("ITEM LIST SIZE가0 비정상 xml");
				return null;
			}

			ArrayList<ButtonInfo> buttons = new ArrayList<ButtonInfo>();

			for (int i = 0; i < btnLen; i++) {
				ButtonInfo btn = new ButtonInfo();
				Element btnNode = (Element) childNodes.item(i);
				// getAttribute returns "" for an absent attribute, so type and multiLine fall back
				// to 0 through parseIntOrZero.
				btn.setButtonId(btnNode.getAttribute("id"));

				int type = parseIntOrZero(btnNode.getAttribute("type"));
				btn.setType(type);

				int multiLine = parseIntOrZero(btnNode.getAttribute("multiLine"));
				btn.setMultiLine(multiLine);

				// getElementsByTagName searches all descendants, so nested itemActivation elements
				// at any depth are also collected.
				NodeList itemActivations = btnNode
						.getElementsByTagName("itemActivation");
				int itemActivationLen = itemActivations.getLength();
				ArrayList<ActivationItem> items = new ArrayList<ActivationItem>();

				for (int j = 0; j < itemActivationLen; j++) {
					ActivationItem item = new ActivationItem();
					// Each item carries its button's id in imagePath and the button's type in
					// count.
					item.setImagePath(btn.getButtonId());
					item.setCount(btn.getType());

					Element activationNode = (Element) itemActivations.item(j);
					item.setItemId(getNodeText(activationNode.getElementsByTagName("id")));
					item.setPackageName(getNodeText(activationNode.getElementsByTagName("packageName")));
					item.setMarketUrl(getNodeText(activationNode.getElementsByTagName("marketUrl")));

					item.setImageUrl(getNodeText(activationNode.getElementsByTagName("image")));
					item.setCheckSum(getNodeText(activationNode.getElementsByTagName("checkSum")));

					String pid = getNodeText(activationNode.getElementsByTagName("pid"));
					item.setPid(pid);

					// targetOperator is stored in position; a missing tag gives 0.
					int targetOperator = parseIntOrZero(getNodeText(activationNode.getElementsByTagName("targetOperator")));
					item.setPosition(targetOperator);
					
					// Optional
					int executeType = parseIntOrZero(getNodeText(activationNode.getElementsByTagName("executeType")));
					item.setExecuteType(executeType);
					
					// Items are enabled only when multiLine is exactly 1; 0, 2 or a missing
					// attribute disables them.
					if (btn.getMultiLine() == 1) {
						item.setEnabled(true);
					} else {
						item.setEnabled(false);
					}

					items.add(item);
				}
				btn.setItems(items);
				buttons.add(btn);
			}

			result.setButtons(buttons);

			/* observe nodes */
			NodeList observeNodeList = element.getElementsByTagName("observeExist");
			int observeNodeLen = observeNodeList.getLength();
			ArrayList<ObserveExist> observeItems = new ArrayList<ObserveExist>();

			for (int i = 0; i < observeNodeLen; i++) {
				ObserveExist observe = new ObserveExist();

				Element observeNode = (Element) observeNodeList.item(i);
				// The package name comes from an attribute here, not from a child element as in
				// the item sections.
				observe.setPackageName(observeNode.getAttribute("packageName"));

				NodeList isExistNodeList = observeNode.getElementsByTagName("isExist");
				int isExistNodeLen = isExistNodeList.getLength();
				ArrayList<String> existFlags = new ArrayList<String>();

				for (int j = 0; j < isExistNodeLen; j++) {
					Element existFlagNode = (Element) isExistNodeList.item(j);
					// There is no null check here: an empty isExist element has no first child, so
					// a NullPointerException makes the whole parse return null.
					existFlags.add(existFlagNode.getFirstChild().getNodeValue());
				}
				observe.setExistFlags(existFlags);
				observeItems.add(observe);
			}
			result.setObserveItems(observeItems);
		} catch (Exception e) {
			L.e("parser Work Error");
			return null;
		}
		// Success is logged through the same L.e call used for errors.
		L.e("parser Work OK");
		return result;
	}

	/**
	 * Returns the trimmed value of the first matching node's first child, or "" when nothing
	 * matches or the node has no children. If that child is an element, getNodeValue gives null
	 * and null is returned, which parseIntOrZero maps to 0. Example: "<type> 3 </type>" yields
	 * "3".
	 */
	private static String getNodeText(NodeList nodeList) {
		String nodeText = "";
		Node firstNode = nodeList.item(0);

		if (firstNode != null) {
			Node firstTextNode = firstNode.getFirstChild();
			if (firstTextNode != null) {
				nodeText = firstTextNode.getNodeValue();
				if (nodeText != null) {
					nodeText = nodeText.trim();
				}
			}
		}

		return nodeText;
	}

	/**
	 * Example: "12" gives 12, while null, "", "x" or "99999999999" (beyond int range) give 0,
	 * because the parse failure is caught.
	 */
	private static int parseIntOrZero(String raw) {
		int number = 0;
		if (raw != null) {
			try {
				number = Integer.parseInt(raw);
			} catch (Exception ignore) { }
		}

		return number;
	}
}
