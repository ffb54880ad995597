/*
 * Talks to the Spark HTTP API for the uploader: every public method puts its parameters in a map,
 * signs them through QueryStringUtil.createHashedQueryString with a timestamp and
 * CCUploader.apiKey, appends the result to an endpoint under API_HOST, fetches it with Trigger and
 * maps the reply into a bean (VideoInfo, UserInfo, VideoCategory list, ICCUpdateInfo) or a
 * JsonNode. A reply whose XML root is "error" is copied into the bean's error field rather than
 * thrown. CCUploader.apiKey, and for isLegalLevel also CCUploader.uid, are read from shared static
 * state and must be set before any call. A fetch that yields no document makes getUser, both
 * getUserInfo overloads and getICCUpdateInfo throw IOException, while the other methods return an
 * empty bean, an empty list, false or null.
 */
package com.quasator.upfile.sparkapi;

import com.quasator.upfile.bean.ICCUpdateInfo;
import com.quasator.upfile.bean.UserInfo;
import com.quasator.upfile.bean.VideoCategory;
import com.quasator.upfile.bean.VideoInfo;
import com.quasator.upfile.main.CCUploader;
import com.quasator.upfile.util.Hashlib;
import com.quasator.upfile.util.QueryStringUtil;
import com.quasator.upfile.util.Trigger;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;

public class SparkAPI {
    private static Logger logger = Logger.getLogger(SparkAPI.class);

    /** API服务器，系统属性sparkapi.host可指向另一台 */
    public static final String API_HOST = System.getProperty("sparkapi.host", "http://spark.bokecc.com");

    /**
     * Every endpoint constant is built from API_HOST once, when the class loads, so the
     * sparkapi.host property has to be set before the first use of this class to take effect.
     */
    private static final String SPARKAPI_VALID_USER = API_HOST + "/api/user/login";

    private static final String SPARKAPI_USER_INFO = API_HOST + "/api/user";

    private static final String SPARKAPI_CCVID = API_HOST + "/api/uploadvalidate";

    private static final String SPARKAPI_CATEGORY = API_HOST + "/api/video/category";

    private static final String SPARKAPI_UPDATE_VIDEOINFO = API_HOST + "/api/video/update";

    private static final String SPARKAPI_ICC_UPDATE = API_HOST + "/api/icc/update";

    private static final String SPARKAPI_LEVEL = API_HOST + "/api/video/category/v2";

    /**
     * Issues a fresh category request for CCUploader.uid on every call; false covers both "not
     * found" and any failure inside getLevels, since that method returns null for both.
     */
    public static boolean isLegalLevel(String levelId) {
        JsonNode datasNode = getLevels(CCUploader.uid);
        if (datasNode == null) {
            return false;
        }
        return containsLevel(levelId, datasNode);
    }

    /**
     * Depth-first search over an array of category nodes; a node counts only when it has both "id"
     * and "name", and its id text is trimmed before an exact comparison, so an id of " 12 "
     * matches levelId "12" but not " 12".
     */
    private static boolean containsLevel(String levelId, JsonNode jsonNode) {
        Iterator<JsonNode> it = jsonNode.iterator();
        while (it.hasNext()) {
            JsonNode jn = it.next();
            if (!jn.isNull() && !jn.isMissingNode() && null != jn.get("id") && null != jn.get("name")) {
                if (levelId.equals(jn.get("id").asText().trim())) {
                    return true;
                } else if (!jn.get("sub-category").isNull()) {
                    if (containsLevel(levelId, jn.get("sub-category"))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Asks the server to validate an upload and hand back the video id, upload server and encoding
     * settings that the upload itself needs.
     */
    public static VideoInfo getUploadInfo(String fileName,
                                          String fileSize, String userID, String title,
                                          String description, String tag, String callBack, String categoryId) {
        // Signed requests here use a timestamp in seconds; getUser is the one method that signs
        // with milliseconds.
        long time = System.currentTimeMillis() / 1000;
        Map<String, String> queryMap = new HashMap<String, String>();
        // userID must not be null because it is trimmed; title, description and tag go into the
        // map untrimmed.
        queryMap.put("userid", userID.trim());
        queryMap.put("title", title);
        queryMap.put("description", description);
        queryMap.put("tag", tag);
        // Only the four map entries pass through the signing helper; everything appended below is
        // added after the hashed string and so is not part of the map it hashes.
        String hashedString = QueryStringUtil.createHashedQueryString(queryMap,time, CCUploader.apiKey);
        logger.debug("fileName:" + fileName);
        // File name and callback URL are URL-encoded as UTF-8, while fileSize is appended exactly
        // as given, so it must already be a plain number string.
        hashedString += "&filename=" + encode(fileName) + "&filesize=" + fileSize + "&videouploadtype=10&client_type=2";
        if (StringUtils.isNotBlank(callBack)) {
            hashedString += "&notify_url=" + encode(callBack);
        }

        if (StringUtils.isNotBlank(categoryId)) {
            hashedString += "&categoryid=" + encode(categoryId);
        }

        String queryString = SPARKAPI_CCVID + "?" + hashedString;
        if (logger.isDebugEnabled()) {
            logger.debug("获取视频上传信息 queryStirng=" + queryString);
        }
        Document document = Trigger.xmlTrigger(queryString, 5000);
        // With no document the caller gets a VideoInfo that has neither a video id nor an error
        // text, and must treat a null id as failure.
        if (document == null) {
            return new VideoInfo();
        }
        if (logger.isDebugEnabled()) {
            logger.debug("获取视频上传信息返回的XML:" + document.asXML());
        }
        return getVideoFromDocument(document);
    }

    /**
     * 验证用户
     *
     * @param email
     * @param password
     * @return UserInfo
     * @throws IOException
     */
    public static UserInfo getUser(String email, String password) throws IOException {
        UserInfo userInfo = new UserInfo();
        // The same millisecond value salts the password digest and signs the query, so the server
        // can rebuild both from the time parameter.
        long time = System.currentTimeMillis();
        // passwd is md5(sha1(md5(password)) + time), which sends the server a time-salted digest
        // rather than the password itself.
        String tempPasswd = Hashlib.sha1(Hashlib.md5(password));
        String passwd = Hashlib.md5(tempPasswd + time);
        Map<String, String> queryMap = new HashMap<String, String>();
        queryMap.put("email", email);
        queryMap.put("passwd", passwd);
        queryMap.put("format", "xml");
        String hashedString = QueryStringUtil.createHashedQueryString(queryMap, time, CCUploader.apiKey);
        String queryString = SPARKAPI_VALID_USER + "?" + hashedString;
        if (logger.isDebugEnabled()) {
            logger.debug("验证用户:" + queryString);
        }
        Document document = Trigger.xmlTrigger(queryString, 5000);
        if (document == null) {
            throw new IOException("网络中断");
        }
        if (logger.isDebugEnabled()) {
            logger.debug(document.asXML());
        }
        String rootName = getRootElementName(document);

        // Any root other than "error" or "user" falls through and returns a UserInfo with no uid,
        // account or error set.
        if ("error".equals(rootName)) {//错误
            userInfo.setError(document.getRootElement().getText());
            return userInfo;
        } else if ("user".equals(rootName)) {//成功
            Element userElement = document.getRootElement();
            String uid = userElement.elementText("id");
            String account = userElement.elementText("email");
            userInfo.setAccount(account);
            userInfo.setUid(uid);
        }
        return userInfo;
    }

    /**
     * 通过SparkAPI更新得到用户的其它信息
     *
     * @param userInfo
     * @return UserInfo
     * @throws IOException
     */
    public static UserInfo getUserInfo(UserInfo userInfo) throws IOException {
        // Fills the caller's own UserInfo in place and returns that same instance, keyed by its
        // uid.
        long time = System.currentTimeMillis() / 1000;
        Map<String, String> queryMap = new HashMap<String, String>();
        queryMap.put("userid", userInfo.getUid());
        String hashedString = QueryStringUtil.createHashedQueryString(queryMap,
                time, CCUploader.apiKey);
        String queryString = SPARKAPI_USER_INFO + "?" + hashedString;
        if (logger.isDebugEnabled()) {
            logger.debug("获取用户信息:" + queryString);
        }
        Document document = Trigger.xmlTrigger(queryString, 5000);
        if (document == null) {
            throw new IOException("网络异常");
        }
        return getUserInfoFromDocument(document, userInfo);
    }

    /**
     * 重载通过SparKAPI更新用户信息方法
     *
     * @param uid
     * @return UserInfo
     * @throws IOException
     */
    public static UserInfo getUserInfo(String uid) throws IOException {
        // Same request as the other overload, but starts from a new UserInfo holding only the
        // given uid.
        long time = System.currentTimeMillis() / 1000;
        Map<String, String> queryMap = new HashMap<String, String>();
        queryMap.put("userid", uid);
        String hashedString = QueryStringUtil.createHashedQueryString(queryMap,
                time, CCUploader.apiKey);
        String queryString = SPARKAPI_USER_INFO + "?" + hashedString;
        if (logger.isDebugEnabled()) {
            logger.debug("获取用户信息:" + queryString);
        }
        Document document = Trigger.xmlTrigger(queryString, 5000);
        if (document == null) {
            throw new IOException("网络异常");
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setUid(uid);
        return getUserInfoFromDocument(document, userInfo);
    }

    /**
     * 得到视频是ID和时间戳的封装
     *
     * @param document
     * @return VideoInfo
     */
    private static VideoInfo getVideoFromDocument(Document document) {
        VideoInfo videoInfo = new VideoInfo();

        Element root = document.getRootElement();

        // An "error" root yields a VideoInfo carrying only the error text; every other field stays
        // unset.
        if (root.getName().equals("error")) {
            videoInfo.setError(root.getText());
            logger.error("获取视频上传信息出错:" + root.getText());
            return videoInfo;
        }

        // The client's local wall-clock time goes beside the server's createtime so the display
        // shows both.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String time = sdf.format(new Date());
        String videoid = root.elementText("videoid");
        String createtime = root.elementText("createtime");
        String servicetype = root.elementText("servicetype");
        String priority = root.elementText("priority");
        String encodetype = root.elementText("encodetype");
        String serverDomain = root.elementText("server");
        if (serverDomain != null && serverDomain.startsWith("http://")) {
            serverDomain = "https://" + serverDomain.substring(7);
        }
        videoInfo.setVideoId(videoid);
        // The start date is HTML with a line break so a Swing label can show server and local time
        // on two lines.
        videoInfo.setStartDate("<html>" + createtime + "<br>" + time + "</html>");
        videoInfo.setServicetype(servicetype);
        videoInfo.setPriority(priority);
        videoInfo.setEncodetype(encodetype);
        videoInfo.setServer(serverDomain);
        return videoInfo;
    }

    /**
     * 根据Document返回值的对象名称
     *
     * @param document
     * @return String
     */
    private static String getRootElementName(Document document) {
        return document.getRootElement().getName();
    }

    /**
     * 通过Dom片段更新用户信息
     *
     * @param document
     * @param userInfo
     * @return UserInfo
     */
    private static UserInfo getUserInfoFromDocument(
            Document document, UserInfo userInfo) {
        // Callers already reject a null document, but this guard keeps the helper from failing if
        // called without that check.
        if (document == null) {
            return userInfo;
        }
        if (logger.isDebugEnabled()) {
            logger.debug("用户信息XML：" + document.asXML());
        }
        if (document.getRootElement().getName().equals("error")) {
            String error = document.getRootElement().getText();
            userInfo.setError(error);
            logger.error("获取用户信息错误：" + error + "\tTimestamp="
                    + System.currentTimeMillis() / 1000);
            return userInfo;
        }

        // A missing "space" or "traffic" element, or a non-numeric value, throws inside this block
        // and is only logged; fields already set stay set, no error is recorded, and the partly
        // filled userInfo is returned.
        try {
            Element userElement = document.getRootElement();

            String account = userElement.elementText("account");
            String version = userElement.elementText("version");
            String expired = userElement.elementText("expired");

            Element spaceElement = userElement.element("space");
            String totalSpace = spaceElement.elementText("total");
            String usedSpace = spaceElement.elementText("used");
            String remainSpace = spaceElement.elementText("remain");

            Element trafficElement = userElement.element("traffic");
            String totalTraffic = trafficElement.elementText("total");
            String usedTraffic = trafficElement.elementText("used");

            userInfo.setAccount(account);
            userInfo.setVersion(version);
            userInfo.setExpired(expired);

            userInfo.setTotalSpace(parseFloat(totalSpace));
            userInfo.setUsedSpace(parseFloat(usedSpace));
            userInfo.setRemainSpace(parseFloat(remainSpace));

            userInfo.setTotalTraffic(parseFloat(totalTraffic));
            userInfo.setUsedTraffic(parseFloat(usedTraffic));
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        return userInfo;
    }

    /**
     * Null or empty text becomes 0.0f so absent quota values read as zero; "12.5" gives 12.5f,
     * while whitespace or other non-numeric text throws NumberFormatException.
     */
    private static float parseFloat(String value) {
        if (value == null || "".equals(value)) {
            return 0.0f;
        }
        return Float.parseFloat(value);
    }

    /**
     * 对字符串进行URLEncoder编码
     *
     * @param s
     * @return String
     */
    private static String encode(String s) {
        // UTF-8 is a charset every Java runtime must support, so the empty-string fallback should
        // not be reached in practice; spaces come out as "+".
        String encodeStr = "";
        try {
            encodeStr = URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            logger.error(e.getMessage(), e);
        }
        return encodeStr;
    }

    /**
     * 获取视频分类信息
     *
     * @param uid
     * @return List<VideoCategory>
     */
    public static List<VideoCategory> getCategory(String uid) {
        // Returns an empty list instead of throwing when the request yields no document, so
        // callers cannot tell a network failure from a user without categories.
        List<VideoCategory> categoryList = new ArrayList<VideoCategory>();
        long time = System.currentTimeMillis() / 1000;
        Map<String, String> queryMap = new HashMap<String, String>();
        queryMap.put("userid", uid);
        queryMap.put("format", "xml");
        String hashedString = QueryStringUtil.createHashedQueryString(queryMap,
                time, CCUploader.apiKey);
        String queryString = SPARKAPI_CATEGORY + "?" + hashedString;
        logger.debug("获取用户分类:" + queryString);
        Document document = Trigger.xmlTrigger(queryString,30000);
        if (document == null) {
            return categoryList;
        }

        logger.debug(document.asXML());
        Element root = document.getRootElement();

        List<Element> categoryElements = root.elements("category");
        if (null == categoryElements) {
            logger.debug("用户没有视频分类权限");
            return categoryList;
        }
        // Reads exactly two levels: each top-level category with its direct "sub-category"
        // children; deeper nesting in the XML is ignored, unlike the recursive JSON search in
        // containsLevel.
        if (!categoryElements.isEmpty()) {
            for (Element categoryElement : categoryElements) {
                VideoCategory category = new VideoCategory();
                category.setName(categoryElement.elementText("name"));
                category.setValue(categoryElement.elementText("id"));
                List<Element> subCategories = categoryElement.elements("sub-category");
                for (Element subCategoryElement : subCategories) {
                    VideoCategory subCategory = new VideoCategory();

                    subCategory.setValue(subCategoryElement.elementText("id"));
                    subCategory.setName(subCategoryElement.elementText("name"));

                    category.getSubVieoCategory().add(subCategory);
                }
                categoryList.add(category);
            }
        }
        logger.debug("用户一级分类目录有：" + categoryList.size() + "个");
        return categoryList;
    }

    /**
     * 获取视频分类信息
     *
     * @param uid
     * @return JsonNode
     */
    public static JsonNode getLevels(String uid) {
        // Fetches the same category tree as JSON from the v2 endpoint, for the recursive lookup in
        // isLegalLevel.
        long time = System.currentTimeMillis() / 1000;
        HashMap<String, String> queryMap = new HashMap<String, String>();
        queryMap.put("userid", uid);
        queryMap.put("format", "json");
        String hashedString = QueryStringUtil.createHashedQueryString(queryMap,
                time, CCUploader.apiKey);
        String queryString = SPARKAPI_LEVEL + "?" + hashedString;
        logger.debug("获取用户分类:" + queryString);

        String json = Trigger.stringTrigger(queryString, null, 30000);
        ObjectMapper objectMapper = new ObjectMapper();
        JsonNode jn = null;
        try {
            // Parse failures are logged with the full query string and turned into null rather
            // than thrown.
            jn = objectMapper.readTree(json);
        } catch (JsonProcessingException e) {
          logger.error("json process exception "+queryString);
            return null;
        } catch (IOException e) {
          logger.error("io exception "+queryString);
            return null;
        }
        // The result path is video.category; a top-level "error" key, a missing "video" key or a
        // JSON null category all give null, so callers cannot tell these cases apart.
        if (!jn.isNull() && !jn.isMissingNode()) {
            if (null != jn.get("error")) {
              logger.error("error "+queryString);
                return null;
            } else if (null == jn.get("video")) {
                return null;
            } else {
                JsonNode resultNode = jn.get("video");
                JsonNode datasNode = resultNode.get("category");
                if (!datasNode.isNull() && !datasNode.isMissingNode()) {
                    return datasNode;
                } else {
                    return null;
                }
            }

        } else {
            return null;
        }
    }

    /**
     * 修改视频信息
     *
     * @param videoid
     * @param title
     * @param description
     * @param tag
     * @param categoryid
     * @return boolean
     */
    public static boolean updateVideoInfo(String videoid, String title,
                                          String description, String tag, String categoryid) {
        // Success is judged by comparing the values echoed back by the server with those sent, not
        // by a status field; the server returns the description under "desp".
        boolean updateSuccess = false;
        long time = System.currentTimeMillis() / 1000;
        Map<String, String> queryMap = new HashMap<String, String>();
        queryMap.put("videoid", videoid);
        queryMap.put("title", title);
        queryMap.put("description", description);
        queryMap.put("tag", tag);
        queryMap.put("categoryid", categoryid);
        queryMap.put("format", "xml");

        String hashedString = QueryStringUtil.createHashedQueryString(queryMap,
                time, CCUploader.apiKey);
        String queryString = SPARKAPI_UPDATE_VIDEOINFO + "?" + hashedString;
        logger.debug("修改视频信息：" + queryString);

        // No document means false, the same result as a rejected or partial update.
        Document document = Trigger.xmlTrigger(queryString, 5000);
        if (document == null) {
            return updateSuccess;
        }
        logger.debug(document.asXML());
        Element videoElement = document.getRootElement();

        String returnedTitle = videoElement.elementText("title");
        String returnedDescription = videoElement.elementText("desp");
        String returnedTag = videoElement.elementText("tag");
        String returnedcategoryid = videoElement.elementText("categoryid");
        // title, description and tag must be non-null because equals is called on them; categoryid
        // is compared null-safely, so null sent and absent in the reply counts as a match, and an
        // "error" reply lacks these elements and so gives false.
        if (title.equals(returnedTitle) && description.equals(returnedDescription)
                && tag.equals(returnedTag) && StringUtils.equals(categoryid, returnedcategoryid)) {
            updateSuccess = true;
        }
        return updateSuccess;
    }

    /**
     * 获取ICC更新信息
     *
     * @param download
     * @return ICCUpdateInfo
     * @throws IOException
     */
    public static ICCUpdateInfo getICCUpdateInfo(String download) throws IOException {
        // The download argument is the only signed parameter; the reply describes the newest
        // client release.
        long time = System.currentTimeMillis() / 1000;
        Map<String, String> queryMap = new HashMap<String, String>();
        queryMap.put("download", download);
        String hashedString = QueryStringUtil.createHashedQueryString(queryMap,
                time, CCUploader.apiKey);
        String queryString = SPARKAPI_ICC_UPDATE + "?" + hashedString;
        if (logger.isDebugEnabled()) {
            logger.debug("获取ICC更新信息:" + queryString);
        }
        Document document = Trigger.xmlTrigger(queryString, 5000);
        if (document == null) {
            throw new IOException("网络异常");
        }
        // Failures inside the parse helper return this default instance, so an ICCUpdateInfo
        // without a version means no usable update data.
        ICCUpdateInfo updateInfo = new ICCUpdateInfo();
        return getICCUpdateInfoFromDocument(document, updateInfo);
    }

    /**
     * 通过Dom片段更新ICC更新信息
     *
     * @param document
     * @param updateInfo
     * @return ICCUpdateInfo
     */
    private static ICCUpdateInfo getICCUpdateInfoFromDocument(Document document,
                                                              ICCUpdateInfo updateInfo) {
        if (document == null) {
            return updateInfo;
        }
        if (logger.isDebugEnabled()) {
            logger.debug("ICC更新信息XML：" + document.asXML());
        }
        if (document.getRootElement().getName().equals("error")) {
            String error = document.getRootElement().getText();
            updateInfo.setError(error);
            logger.error("获取ICC更新信息错误：" + error + "\tTimestamp="
                    + System.currentTimeMillis() / 1000);
            return updateInfo;
        }

        try {
            Element updateElement = document.getRootElement();
            String version = updateElement.elementText("version");
            String description = updateElement.elementText("description");
            String downloadUrl = updateElement.elementText("downloadUrl");
            String date = updateElement.elementText("date");
            // forceUpdate must be present and an integer after trimming; otherwise the exception
            // is caught below and the default instance is returned without an error set.
            int forceUpdate = Integer.parseInt(updateElement.elementText(
                    "forceUpdate").trim());

            // A negative forceUpdate is treated as a failed lookup: it is logged and the unfilled
            // default instance is returned.
            if (forceUpdate < 0) {
                logger.error("获取ICC更新信息错误：" + "Timestamp="
                        + System.currentTimeMillis() / 1000);
                return updateInfo;
            }
            // On success a new instance replaces the argument, so the caller's object is not
            // modified and only the return value carries the data.
            updateInfo = new ICCUpdateInfo(version, description, downloadUrl,
                    date, forceUpdate);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return updateInfo;
    }
}
