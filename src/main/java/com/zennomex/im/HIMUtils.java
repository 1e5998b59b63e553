/*
 * Converts between the IM layer's conversation, user and group records, and turns server search
 * results into displayable message objects. The converters around TConversationInfo copy field by
 * field, using conversation type 1 for a user and 2 for a group, the same values the search
 * mapping derives from the channel type. searchMessage2MessageTypes picks a message class from
 * each result's object name and fills the type-specific fields from the content. It then hands the
 * message to searchMsg2MsgTypesCommon for status, direction, ids and time before adding it. Media
 * URLs from types ending in _HIM go through getDownloadPath, while the others are used as given.
 */
package com.zennomex.im;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.zennomex.baselibrary.bean.IMGroupInfo;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.greendao.bean.TConversationInfo;
import com.zennomex.im.message.HFileMessage;
import com.zennomex.im.message.HImageMessage;
import com.zennomex.im.message.HRichTextMessage;
import com.zennomex.im.message.HTextMessage;
import com.zennomex.im.message.HVoiceMessage;
import com.zennomex.im.model.MessageType;
import com.zennomex.im.model.SearchMessage;
import com.zennomex.im.model.SimpleUserInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HIMUtils {

    /**
     * Converts pixels to density-independent pixels using the screen density; adding 0.5 before
     * the int cast rounds non-negative results to the nearest whole number, e.g. 45 px at density
     * 2.0 gives 22.5 + 0.5 = 23.
     */
    public static int px2dp(Context context, float pxValue) {
        float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Inverse of px2dp with the same rounding: 10 dp at density 1.5 gives 15 + 0.5 = 15.5,
     * truncated to 15.
     */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Builds a one-to-one conversation record (type 1) for targetId, owned by ownerId; tenant id,
     * member count and member list are not set by this method, and a null simpleUserInfo throws.
     */
    public static TConversationInfo simpleUserInfo2TConversationInfo(SimpleUserInfo simpleUserInfo, String targetId, String ownerId) {
        TConversationInfo tConversationInfo = new TConversationInfo();
        tConversationInfo.setConversationType(1);
        tConversationInfo.setTargetId(targetId);
        tConversationInfo.setOwnerId(ownerId);
        tConversationInfo.setGroupId(simpleUserInfo.getGroupId());
        tConversationInfo.setImageUrl(simpleUserInfo.getImageUrl());
        tConversationInfo.setName(simpleUserInfo.getName());
        tConversationInfo.setUnitPath(simpleUserInfo.getUnitPath());
        tConversationInfo.setTop(simpleUserInfo.getToTop());
        tConversationInfo.setTopTime(simpleUserInfo.getTopTime());
        tConversationInfo.setNoDisturb(simpleUserInfo.getDnd());
        return tConversationInfo;
    }

    /**
     * Reverses simpleUserInfo2TConversationInfo, except that the group id is not copied back and
     * the record's owner id is ignored.
     */
    public static SimpleUserInfo tConversationInfo2SimpleUserInfo(TConversationInfo tConversationInfo, String targetId) {
        SimpleUserInfo simpleUserInfo = new SimpleUserInfo();
        // An id containing a hyphen is stored as an employee id and any other as a user id, so a-1
        // fills employeeId only; a null targetId throws.
        if (targetId.contains("-")) {
            simpleUserInfo.setEmployeeId(targetId);
        } else {
            simpleUserInfo.setUserId(targetId);
        }
        simpleUserInfo.setImageUrl(tConversationInfo.getImageUrl());
        simpleUserInfo.setName(tConversationInfo.getName());
        simpleUserInfo.setUnitPath(tConversationInfo.getUnitPath());
        simpleUserInfo.setToTop(tConversationInfo.getTop());
        simpleUserInfo.setTopTime(tConversationInfo.getTopTime());
        simpleUserInfo.setDnd(tConversationInfo.getNoDisturb());
        return simpleUserInfo;
    }

    /**
     * Builds a group conversation record (type 2) owned by userId and keyed by the group's id,
     * with the organisation mapped to unit path and tenant id.
     */
    public static TConversationInfo IMGroupInfo2TConversationInfo(IMGroupInfo imGroupInfo, String userId) {
        TConversationInfo tConversationInfo = new TConversationInfo();
        tConversationInfo.setConversationType(2);
        tConversationInfo.setTargetId(imGroupInfo.getId());
        tConversationInfo.setOwnerId(userId);
        tConversationInfo.setUnitPath(imGroupInfo.getOrganizationName());
        tConversationInfo.setTenantId(imGroupInfo.getOrganizationId());
        tConversationInfo.setCount(imGroupInfo.getCount());
        tConversationInfo.setImageUrl(imGroupInfo.getAvatar());
        tConversationInfo.setName(imGroupInfo.getName());
        tConversationInfo.setTop(imGroupInfo.getToTop());
        tConversationInfo.setTopTime(imGroupInfo.getTopTime());
        tConversationInfo.setNoDisturb(imGroupInfo.getDnd());
        // Members are kept as a Gson JSON string; tConversationInfo2GroupInfo does not read it
        // back, so a round trip through both methods loses the member list.
        tConversationInfo.setMemberList(new Gson().toJson(imGroupInfo.getUsers()));
        return tConversationInfo;
    }


    /**
     * Maps unit path and tenant id back to the group's organisation name and id; the owner id is
     * not carried over.
     */
    public static IMGroupInfo tConversationInfo2GroupInfo(TConversationInfo tConversationInfo) {
        IMGroupInfo groupInfo = new IMGroupInfo();
        groupInfo.setId(tConversationInfo.getTargetId());
        groupInfo.setAvatar(tConversationInfo.getImageUrl());
        groupInfo.setCount(tConversationInfo.getCount());
        groupInfo.setOrganizationName(tConversationInfo.getUnitPath());
        groupInfo.setOrganizationId(tConversationInfo.getTenantId());
        groupInfo.setName(tConversationInfo.getName());
        groupInfo.setToTop(tConversationInfo.getTop());
        groupInfo.setTopTime(tConversationInfo.getTopTime());
        groupInfo.setDnd(tConversationInfo.getNoDisturb());
        return groupInfo;

    }

    /**
     * Output keeps input order. An unrecognised object name is dropped, and an entry whose content
     * fails JSON parsing, lacks a required key or has a length or size that is no whole number is
     * skipped after logging.
     */
    public static ArrayList<MessageType> searchMessage2MessageTypes(ArrayList<SearchMessage> searchMessages, String userId) {
        // Results go into a fresh list, so an empty input yields an empty list, while a null input
        // list throws on iteration.
        ArrayList<MessageType> messageTypes = new ArrayList<>();

        for (SearchMessage searchMessage : searchMessages) {
            // Each _HIM type reads one JSON layout and its plain counterpart reads a different
            // one; every successful branch ends with the common step and then the add.
            if (SearchMessage.Type.TxtMsg_HIM.equals(searchMessage.getObjectName())) {
                HTextMessage hTextMessage = new HTextMessage();
                try {
                    // The text sits under textContent, and a missing key gives an empty text
                    // rather than skipping the entry.
                    JSONObject object = new JSONObject(searchMessage.getContent());
                    hTextMessage.setText(object.optString("textContent"));
                    searchMsg2MsgTypesCommon(searchMessage, hTextMessage, userId);
                    messageTypes.add(hTextMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (SearchMessage.Type.TxtMsg.equals(searchMessage.getObjectName())) {
                HTextMessage hTextMessage = new HTextMessage();
                // The content string is used as the text without parsing, so this branch never
                // skips an entry.
                hTextMessage.setText(searchMessage.getContent());
                searchMsg2MsgTypesCommon(searchMessage, hTextMessage, userId);
                messageTypes.add(hTextMessage);
            } else if (SearchMessage.Type.ImgMsg_HIM.equals(searchMessage.getObjectName())) {
                HImageMessage imageMessage = new HImageMessage();
                String content = searchMessage.getContent();
                try {
                    JSONObject object = new JSONObject(content);
                    // getString throws when fileUrl is absent, so such an entry is skipped;
                    // thumbnail and remote URI both point at the same download link.
                    String fileUrl = object.getString("fileUrl");
                    imageMessage.setThumbUri(Uri.parse(getDownloadPath(fileUrl)));
                    imageMessage.setRemoteUri(Uri.parse(getDownloadPath(fileUrl)));
                    searchMsg2MsgTypesCommon(searchMessage, imageMessage, userId);
                    messageTypes.add(imageMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (SearchMessage.Type.ImgMsg.equals(searchMessage.getObjectName())) {
                HImageMessage imageMessage = new HImageMessage();
                String content = searchMessage.getContent();
                try {
                    JSONObject object = new JSONObject(content);
                    // The url is used directly here, without going through getDownloadPath.
                    String url = object.getString("url");
                    imageMessage.setThumbUri(Uri.parse(url));
                    imageMessage.setRemoteUri(Uri.parse(url));
                    searchMsg2MsgTypesCommon(searchMessage, imageMessage, userId);
                    messageTypes.add(imageMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (SearchMessage.Type.VcMsg_HIM.equals(searchMessage.getObjectName())) {
                HVoiceMessage voiceMessage = new HVoiceMessage();
                String content = searchMessage.getContent();
                try {
                    JSONObject object = new JSONObject(content);
                    // The defaults turn a missing length into 0 and a missing url into an empty
                    // one, which still produces a download link.
                    String duration = object.optString("fileLength", "0");
                    String fileUrl = object.optString("fileUrl", "");
                    // A non-numeric fileLength skips this entry.
                    voiceMessage.setDuration(Integer.parseInt(duration));
                    voiceMessage.setRemoteUri(Uri.parse(getDownloadPath(fileUrl)));
                    searchMsg2MsgTypesCommon(searchMessage, voiceMessage, userId);
                    messageTypes.add(voiceMessage);
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (SearchMessage.Type.VcMsg.equals(searchMessage.getObjectName())) {
                HVoiceMessage voiceMessage = new HVoiceMessage();
                // Voice entries of this type are marked as already listened.
                voiceMessage.setListened(true);
                String content = searchMessage.getContent();
                try {
                    JSONObject object = new JSONObject(content);
                    // With no url key the entry carries text: content and a required duration are
                    // read, and no remote URI is set.
                    String url = object.optString("url", null);
                    if (url == null) {
                        String voiceText = object.optString("content");
                        int duration = object.getInt("duration");
                        voiceMessage.setDuration(duration);
                        voiceMessage.setContent(voiceText);
                        searchMsg2MsgTypesCommon(searchMessage, voiceMessage, userId);
                        messageTypes.add(voiceMessage);
                    } else {
                        int duration = object.getInt("dur");
                        // values above 1000 are taken as milliseconds
                        if (duration > 1000) {
                            // Integer division drops the remainder, so 2500 becomes 2, while
                            // exactly 1000 is kept as 1000.
                            duration = duration / 1000;
                        }
                        voiceMessage.setDuration(duration);
                        voiceMessage.setRemoteUri(Uri.parse(url));
                        searchMsg2MsgTypesCommon(searchMessage, voiceMessage, userId);
                        messageTypes.add(voiceMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (SearchMessage.Type.FileMsg_HIM.equals(searchMessage.getObjectName())) {
                HFileMessage hFileMessage = new HFileMessage();
                String content = searchMessage.getContent();
                try {
                    JSONObject object = new JSONObject(content);
                    String fileName = object.optString("fileName", "");
                    // Name and url default to empty and size to 0, so only bad JSON or a
                    // non-numeric size skips the entry.
                    String fileSize = object.optString("fileSize", "0");
                    String fileUrl = object.optString("fileUrl", "");
                    // A non-numeric fileSize skips this entry.
                    hFileMessage.setSize(Long.parseLong(fileSize));
                    hFileMessage.setUrl(fileUrl);
                    hFileMessage.setName(fileName);
                    searchMsg2MsgTypesCommon(searchMessage, hFileMessage, userId);
                    messageTypes.add(hFileMessage);
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (SearchMessage.Type.FileMsg.equals(searchMessage.getObjectName())) {
                HFileMessage hFileMessage = new HFileMessage();
                String content = searchMessage.getContent();
                try {
                    JSONObject object = new JSONObject(content);
                    // In this layout name and size are required and a missing one skips the entry,
                    // while a missing url gives an empty string.
                    String fileName = object.getString("name");
                    long fileSize = object.getLong("size");
                    String url = object.optString("url");
                    hFileMessage.setSize(fileSize);
                    hFileMessage.setUrl(url);
                    hFileMessage.setName(fileName);
                    // Files of this type are marked as fully transferred.
                    hFileMessage.setProgress(100);
                    searchMsg2MsgTypesCommon(searchMessage, hFileMessage, userId);
                    messageTypes.add(hFileMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (SearchMessage.Type.UrlMsg_HIM.equals(searchMessage.getObjectName())) {
                HRichTextMessage hRichTextMessage = new HRichTextMessage();
                String content = searchMessage.getContent();
                try {
                    JSONObject object = new JSONObject(content);
                    // Every top-level key is optional with an empty default, so only content that
                    // is not JSON skips the entry.
                    String title = object.optString("title", "");
                    String summary = object.optString("content", "");
                    String coverUrl = object.optString("imgUrl", "");
                    String msgUrl = object.optString("url", "");
                    String extraData = object.optString("extraData", "");
                    hRichTextMessage.setCoverUrl(coverUrl);
                    hRichTextMessage.setTitle(title);
                    hRichTextMessage.setSummary(summary);
                    hRichTextMessage.setMsgUrl(msgUrl);
                    try {
                        // When extraData is absent, its empty default fails to parse, leaving
                        // bucket name, tenant id and forward unset.
                        JSONObject extraObject = new JSONObject(extraData);
                        String forward = extraObject.optString("forward", "");
                        String bucketName = extraObject.optString("bucketName", "");
                        String tenantId = extraObject.optString("tenantId", "");
                        hRichTextMessage.setBucketName(bucketName);
                        hRichTextMessage.setTenantId(tenantId);
                        hRichTextMessage.setForward(forward);
                    } catch (JSONException e) {
                        // extraData may be missing or malformed; the message is kept without it
                    }
                    searchMsg2MsgTypesCommon(searchMessage, hRichTextMessage, userId);
                    messageTypes.add(hRichTextMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (SearchMessage.Type.UrlMsg.equals(searchMessage.getObjectName())) {
                HRichTextMessage hRichTextMessage = new HRichTextMessage();
                String content = searchMessage.getContent();
                try {
                    JSONObject object = new JSONObject(content);
                    // optString without a default returns an empty string for a missing key; this
                    // layout holds bucketName at top level and sets no tenant id or forward.
                    String coverUrl = object.optString("coverUrl");
                    String title = object.optString("title");
                    String summary = object.optString("summary");
                    String msgUrl = object.optString("msgUrl");
                    String bucketName = object.optString("bucketName");
                    hRichTextMessage.setCoverUrl(coverUrl);
                    hRichTextMessage.setTitle(title);
                    hRichTextMessage.setSummary(summary);
                    hRichTextMessage.setMsgUrl(msgUrl);
                    hRichTextMessage.setBucketName(bucketName);
                    searchMsg2MsgTypesCommon(searchMessage, hRichTextMessage, userId);
                    messageTypes.add(hRichTextMessage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return messageTypes;
    }

    public static String getDownloadPath(String fileUrl) {
        // The access token is read on every call, so links built earlier keep the token current at
        // that time; Uri.encode escapes the file URL so its own separators cannot break the query
        // string.
        return "https://im-files.example:8081/hfle/v1/files/redirect-url?bucketName=hipsimfile&access_token=" + Hippius.getAccessToken() + "&url=" + Uri.encode(fileUrl);
    }

    /**
     * Fills the fields shared by all message kinds from the search result alone; it reads no
     * content, so it cannot fail on malformed JSON.
     */
    private static void searchMsg2MsgTypesCommon(SearchMessage searchMessage, MessageType messageType, String userId) {
        // Every converted message is marked SENT, whatever its direction.
        messageType.setSendStatus(MessageType.SentStatus.SENT);
        // Only a channel type of exactly GROUP gives 2, and anything else, null included, gives 1,
        // the same values the conversation converters above use.
        messageType.setConversationType("GROUP".equals(searchMessage.getChannelType()) ? 2 : 1);
        // Direction is SEND only when the sender equals userId; a null userId throws here and
        // stops the whole conversion.
        messageType.setMessageDirection(userId.equals(searchMessage.getFromUserId()) ? MessageType.MessageDirection.SEND : MessageType.MessageDirection.RECEIVE);
        messageType.setMessageId(searchMessage.getId());
        messageType.setSenderId(searchMessage.getFromUserId());
        messageType.setSendTime(searchMessage.getImTimeStamp());
    }
}
