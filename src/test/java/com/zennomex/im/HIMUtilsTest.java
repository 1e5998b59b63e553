/*
 * Builds search results through add() and converts them with HIMUtils.searchMessage2MessageTypes.
 * It checks that each object name maps to its message class and fields, and that content which
 * cannot be read drops the message. It also checks that user and group conversation infos survive
 * a round trip through the conversation form. add() derives ids m0, m1, … and times 1000, 1001, …
 * from the list size, and only the first message is a group one.
 */
package com.zennomex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.im.message.HFileMessage;
import com.zennomex.im.message.HImageMessage;
import com.zennomex.im.message.HRichTextMessage;
import com.zennomex.im.message.HTextMessage;
import com.zennomex.im.message.HVoiceMessage;
import com.zennomex.im.model.MessageType;
import com.zennomex.im.model.SearchMessage;
import com.zennomex.im.model.SimpleUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HIMUtilsTest {
    private final Gson gson = new Gson();
    /**
     * Filled by add(); a message's position here is the number in its id and the offset of its
     * time.
     */
    private final ArrayList<SearchMessage> search = new ArrayList<>();

    private void add(String type, String from, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("id", "m" + search.size());
        m.addProperty("objectName", type);
        m.addProperty("content", content);
        // The assertions below show GROUP converting to conversation type 2 and PERSON to 1.
        m.addProperty("channelType", search.size() == 0 ? "GROUP" : "PERSON");
        m.addProperty("fromUserId", from);
        m.addProperty("imTimeStamp", 1000 + search.size());
        search.add(gson.fromJson(m, SearchMessage.class));
    }

    @Test
    public void eachObjectNameBecomesItsMessageType() {
        // HIM file URLs embed the token, as in the expected "access_token=tok" below.
        Hippius.setAccessToken("tok");
        add(SearchMessage.Type.TxtMsg_HIM, "me", "{\"textContent\":\"hello\"}");
        add(SearchMessage.Type.TxtMsg, "ann", "plain hi");
        add(SearchMessage.Type.ImgMsg_HIM, "ann", "{\"fileUrl\":\"a.png\"}");
        add(SearchMessage.Type.ImgMsg, "ann", "{\"url\":\"http://img/b.png\"}");
        add(SearchMessage.Type.VcMsg_HIM, "ann", "{\"fileLength\":\"7\",\"fileUrl\":\"v.amr\"}");
        add(SearchMessage.Type.VcMsg, "ann", "{\"url\":\"http://v/c.amr\",\"dur\":4500}");
        add(SearchMessage.Type.FileMsg_HIM, "ann", "{\"fileName\":\"r.pdf\",\"fileSize\":\"2048\",\"fileUrl\":\"f/r.pdf\"}");
        add(SearchMessage.Type.FileMsg, "ann", "{\"name\":\"s.doc\",\"size\":10,\"url\":\"http://f/s.doc\"}");
        add(SearchMessage.Type.UrlMsg_HIM, "ann", "{\"title\":\"T\",\"content\":\"S\",\"imgUrl\":\"c.png\",\"url\":\"http://x\","
                + "\"extraData\":\"{\\\"forward\\\":\\\"1\\\",\\\"bucketName\\\":\\\"bk\\\",\\\"tenantId\\\":\\\"7\\\"}\"}");
        add(SearchMessage.Type.UrlMsg, "ann", "{\"coverUrl\":\"c2\",\"title\":\"T2\",\"summary\":\"S2\",\"msgUrl\":\"u2\",\"bucketName\":\"b2\"}");

        List<MessageType> out = HIMUtils.searchMessage2MessageTypes(search, "me");

        // Ten inputs give ten outputs in input order.
        assertEquals(10, out.size());
        MessageType first = out.get(0);
        assertEquals("hello", ((HTextMessage) first).getText());
        // The sender "me" matches the current user passed to the conversion, so the message counts
        // as sent.
        assertEquals(MessageType.MessageDirection.SEND, first.getMessageDirection());
        assertEquals(MessageType.SentStatus.SENT, first.getSendStatus());
        assertEquals(2, first.getConversationType());
        assertEquals("m0", first.getMessageId());
        assertEquals(1000, first.getSendTime());
        MessageType second = out.get(1);
        assertEquals("plain hi", ((HTextMessage) second).getText());
        assertEquals(MessageType.MessageDirection.RECEIVE, second.getMessageDirection());
        assertEquals("ann", second.getSenderId());
        assertEquals(1, second.getConversationType());
        // A HIM image's fileUrl is wrapped in a redirect URL with bucket and token; a plain image
        // keeps its url as the remote URI.
        assertEquals(Uri.parse("https://im-files.example:8081/hfle/v1/files/redirect-url?bucketName=hipsimfile&access_token=tok&url=a.png"),
                ((HImageMessage) out.get(2)).getThumbUri());
        assertEquals(Uri.parse("http://img/b.png"), ((HImageMessage) out.get(3)).getRemoteUri());
        HVoiceMessage himVoice = (HVoiceMessage) out.get(4);
        // The string "7" parses to 7; the plain voice's dur of 4500 comes out as 4.
        assertEquals(7, himVoice.getDuration());
        assertTrue(himVoice.getRemoteUri().toString().endsWith("access_token=tok&url=v.amr"));
        HVoiceMessage voice = (HVoiceMessage) out.get(5);
        assertEquals(4, voice.getDuration());
        // A plain voice message comes back marked as listened.
        assertTrue(voice.isListened());
        HFileMessage himFile = (HFileMessage) out.get(6);
        // Progress is 0 for the HIM file and 100 for the plain one.
        assertEquals("r.pdf 2048 f/r.pdf 0", himFile.getName() + " " + himFile.getSize() + " " + himFile.getUrl() + " " + himFile.getProgress());
        HFileMessage file = (HFileMessage) out.get(7);
        assertEquals("s.doc 10 http://f/s.doc 100", file.getName() + " " + file.getSize() + " " + file.getUrl() + " " + file.getProgress());
        HRichTextMessage himCard = (HRichTextMessage) out.get(8);
        // extraData is a JSON string inside the content; forward, bucketName and tenantId come
        // from it.
        assertEquals("T S c.png http://x 1 bk 7", himCard.getTitle() + " " + himCard.getSummary() + " " + himCard.getCoverUrl()
                + " " + himCard.getMsgUrl() + " " + himCard.getForward() + " " + himCard.getBucketName() + " " + himCard.getTenantId());
        HRichTextMessage card = (HRichTextMessage) out.get(9);
        assertEquals("T2 S2 c2 u2 b2", card.getTitle() + " " + card.getSummary() + " " + card.getCoverUrl()
                + " " + card.getMsgUrl() + " " + card.getBucketName());
    }

    @Test
    public void malformedContentIsSkippedAndABadExtraKeepsTheCard() {
        add(SearchMessage.Type.TxtMsg_HIM, "ann", "not json");
        add(SearchMessage.Type.ImgMsg_HIM, "ann", "{}");
        add(SearchMessage.Type.FileMsg, "ann", "{\"name\":\"x\"}");
        add(SearchMessage.Type.VcMsg, "ann", "{\"content\":\"no duration\"}");
        add("RC:Unknown", "ann", "{}");
        add(SearchMessage.Type.UrlMsg_HIM, "ann", "{\"title\":\"kept\",\"extraData\":\"broken\"}");
        add(SearchMessage.Type.VcMsg_HIM, "ann", "{\"fileLength\":\"3.5\",\"fileUrl\":\"v.amr\"}");
        add(SearchMessage.Type.FileMsg_HIM, "ann", "{\"fileName\":\"r.pdf\",\"fileSize\":\"2 KB\"}");

        // Of eight inputs only the card survives: non-JSON text, an image without a URL, a file
        // with only a name, a voice without a duration, an unknown type, a length of "3.5" and a
        // size of "2 KB" are all skipped.
        List<MessageType> out = HIMUtils.searchMessage2MessageTypes(search, "me");

        assertEquals(1, out.size());
        assertEquals("kept", ((HRichTextMessage) out.get(0)).getTitle());
        // m5 is the sixth input, the card whose broken extraData did not drop it.
        assertEquals("m5", out.get(0).getMessageId());
    }

    @Test
    public void aUserConversationRoundTrips() {
        SimpleUserInfo user = gson.fromJson("{\"groupId\":\"g1\",\"imageUrl\":\"i.png\",\"name\":\"Ann\",\"unitPath\":\"HQ/IT\","
                + "\"toTop\":true,\"topTime\":99,\"dnd\":true}", SimpleUserInfo.class);

        // The same user id goes both ways; groupId is not among the checked fields.
        SimpleUserInfo back = HIMUtils.tConversationInfo2SimpleUserInfo(
                HIMUtils.simpleUserInfo2TConversationInfo(user, "u-1", "me"), "u-1");

        assertEquals("i.png Ann HQ/IT true 99 true", back.getImageUrl() + " " + back.getName() + " " + back.getUnitPath()
                + " " + back.getToTop() + " " + back.getTopTime() + " " + back.getDnd());
    }

    @Test
    public void aGroupConversationRoundTrips() {
        IMGroupInfo group = gson.fromJson("{\"id\":\"grp\",\"name\":\"Team\",\"avatar\":\"a.png\",\"count\":3,\"organizationName\":\"Org\","
                + "\"organizationId\":\"o1\",\"toTop\":true,\"topTime\":5,\"dnd\":true,\"users\":[\"u1\",\"u2\"]}", IMGroupInfo.class);

        // The users list is not among the fields checked below.
        IMGroupInfo back = HIMUtils.tConversationInfo2GroupInfo(HIMUtils.IMGroupInfo2TConversationInfo(group, "me"));

        assertEquals("grp Team a.png 3 Org o1 true 5 true", back.getId() + " " + back.getName() + " " + back.getAvatar() + " "
                + back.getCount() + " " + back.getOrganizationName() + " " + back.getOrganizationId() + " " + back.getToTop()
                + " " + back.getTopTime() + " " + back.getDnd());
    }
}
