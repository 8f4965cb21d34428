/*
 * Drives ActivationXmlParser.parse with inline XML under Robolectric and checks the ParseResult it
 * builds. The first test covers the main mappings: workingApps is split from a comma list, a kc
 * node becomes the first activation item, btn attributes and itemActivation children are read into
 * ButtonInfo items, and observeExist flags are kept in order. The second test pins the inputs for
 * which parse gives null instead of a result.
 */
package kr.com.dradelix.sdk.activation.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.com.dradelix.sdk.activation.model.ActivationItem;
import kr.com.dradelix.sdk.activation.model.ButtonInfo;
import kr.com.dradelix.sdk.activation.model.ParseResult;

@RunWith(RobolectricTestRunner.class)
public class ActivationXmlParserTest {

    @Test
    public void parsesButtonsItemsKcItemsWorkingAppsAndObserveNodes() {
        // One document holds every node kind. The second btn has no type attribute and a
        // non-numeric targetOperator, so its defaults can be checked against the fully filled
        // first btn.
        ParseResult result = ActivationXmlParser.parse("<activations>"
                + "<workingApps>com.android.vending,com.skt.skaf.A000Z00040</workingApps>"
                + "<kc><type> 3 </type><packageName>com.example.kc</packageName><image1>http://img/kc.png</image1>"
                + "<checkSum1>k1</checkSum1></kc>"
                + "<btn id=\"B1\" type=\"2\" multiLine=\"1\"><itemActivation><id>7</id><packageName>com.example.a</packageName>"
                + "<marketUrl>market://details?id=com.example.a</marketUrl><image>http://img/a.png</image><checkSum>c</checkSum>"
                + "<pid>P7</pid><targetOperator>2</targetOperator><executeType>1</executeType></itemActivation></btn>"
                + "<btn id=\"B2\"><itemActivation><id>8</id><targetOperator>SKT</targetOperator></itemActivation></btn>"
                + "<observeExist packageName=\"com.example.a\"><isExist> Y</isExist><isExist>N</isExist></observeExist>"
                + "</activations>");

        assertEquals("[com.android.vending, com.skt.skaf.A000Z00040]", result.getWorkingApps().toString());
        ActivationItem kc = result.getActivationItems().get(0);
        // The padded " 3 " in type is expected to come out trimmed as sort order 3.
        assertEquals(3, kc.getSortOrder());
        assertEquals("com.example.kc http://img/kc.png k1", kc.getPackageName() + " " + kc.getImageUrl() + " " + kc.getCheckSum());

        ButtonInfo b1 = result.getButtons().get(0);
        assertEquals("B1 2 1", b1.getButtonId() + " " + b1.getType() + " " + b1.getMultiLine());
        ActivationItem a = b1.getItems().get(0);
        assertEquals("7 com.example.a market://details?id=com.example.a http://img/a.png c P7",
                a.getItemId() + " " + a.getPackageName() + " " + a.getMarketUrl() + " " + a.getImageUrl() + " "
                        + a.getCheckSum() + " " + a.getPid());
        // The item's image path is expected to equal its button's id "B1", and its position 2
        // matches the targetOperator of 2.
        assertEquals("B1 2 2 1", a.getImagePath() + " " + a.getCount() + " " + a.getPosition() + " " + a.getExecuteType());
        assertTrue(a.isEnabled());

        ActivationItem b = result.getButtons().get(1).getItems().get(0);
        // The missing type and executeType and the non-numeric operator "SKT" are all expected to
        // read as 0.
        assertEquals("0 0 0", result.getButtons().get(1).getType() + " " + b.getPosition() + " " + b.getExecuteType());
        // A missing packageName is expected as an empty string rather than null.
        assertEquals("", b.getPackageName());
        assertFalse(b.isEnabled());

        assertEquals("com.example.a", result.getObserveItems().get(0).getPackageName());
        // Unlike type, isExist text is not trimmed, so " Y" keeps its leading space.
        assertEquals("[ Y, N]", result.getObserveItems().get(0).getExistFlags().toString());
    }

    @Test
    public void listWithoutButtonsOrWithAnEmptyObserveFlagIsNoList() {
        // A list with no btn node gives null, not an empty result.
        assertNull(ActivationXmlParser.parse("<activations><workingApps>a</workingApps></activations>"));
        // One empty isExist makes the whole parse null even though a button is present.
        assertNull(ActivationXmlParser.parse("<activations><btn id=\"B\"/><observeExist><isExist/></observeExist></activations>"));
        // Unclosed XML gives null rather than a partial result.
        assertNull(ActivationXmlParser.parse("<activations><btn id=\"B\">"));
        assertNull(ActivationXmlParser.parse(null));
        // Once a button is present, an absent workingApps node gives an empty list, not null.
        assertTrue(ActivationXmlParser.parse("<activations><btn id=\"B\"/></activations>").getWorkingApps().isEmpty());
    }
}
