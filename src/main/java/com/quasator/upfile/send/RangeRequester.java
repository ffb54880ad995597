/*
 * Asks the server's checkupload servlet how far a video's upload got, so it can resume. getRange
 * sends one GET whose query getParams builds from the VideoInfo and uid, takes the whole body as
 * bytes and parses it as a long. The server's negative status codes pass through unchanged. Every
 * local failure, whether a network error, a missing body or non-numeric text, becomes
 * UNKNOW_ERROR.
 */
package com.quasator.upfile.send;

import com.quasator.upfile.bean.VideoInfo;
import com.quasator.upfile.bean.Version;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;

/**
 * 向服务器查询断点位置
 */
public class RangeRequester {

    private static Logger logger = Logger.getLogger(RangeRequester.class);
    private static final String RANGE_REQUEST_URL = "servlet/checkupload";
    /**
     * Negative, so they cannot clash with an offset; of these, only UNKNOW_ERROR is also produced
     * locally.
     */
    public static final int FINAL_FAIL = -1;
    public static final int INTERNAL_ERROR = -2;
    public static final int INVALID_PARAM = -3;
    public static final int FINAL_SUCCESS = -4;
    public static final int DUPLICATE_VID = -5;
    public static final int UNKNOW_ERROR = -6;

    private VideoInfo videoInfo;
    private String uid;

    public RangeRequester(VideoInfo videoInfo, String uid) {
        this.videoInfo = videoInfo;
        this.uid = uid;
    }

    /**
     * 向服务器查询range，请求失败时返回UNKNOW_ERROR
     * 
     * @return 服务器返回的range或错误码
     */
    public long getRange() {
        // A fresh client is made for each call. Its connection manager is shut down in finally, so
        // connections are released on both the error returns and the normal path.
        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(videoInfo.getServer() + RANGE_REQUEST_URL + "?" + URLEncodedUtils.format(getParams(), "UTF-8"));
        ResponseHandler<byte[]> responseHandler = getResponseHandler();
        byte[] response = null;
        try {
            // The handler ignores the HTTP status, so an error page body reaches parseLong and
            // usually ends as UNKNOW_ERROR.
            response = httpclient.execute(httpget, responseHandler);
        } catch (ClientProtocolException e) {
            logger.error(e.getMessage(), e);
            return UNKNOW_ERROR;
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
            return UNKNOW_ERROR;
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return parseLong(response);
    }

    /**
     * Decodes with the platform charset and parses strictly. 1024 gives 1024 and -4 gives
     * FINAL_SUCCESS, while an empty body, text, or 1024 followed by a newline gives UNKNOW_ERROR.
     */
    private long parseLong(byte[] response) {
        if (response == null) {
            return RangeRequester.UNKNOW_ERROR;
        }
        String res = new String(response);
        if (null != res && !"".equals(res)) {
            try {
                return Long.parseLong(res);
            } catch (NumberFormatException e) {
                logger.error(e.getMessage(), e);
            }
        }
        return RangeRequester.UNKNOW_ERROR;

    }

    private ResponseHandler<byte[]> getResponseHandler() {
        // Create a custom response handler
        return new ResponseHandler<byte[]>() {
            @Override
            public byte[] handleResponse(final HttpResponse response) throws ClientProtocolException, IOException {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    return EntityUtils.toByteArray(entity);
                } else {
                    return null;
                }
            }
        };
    }

    /**
     * Values are form-encoded by URLEncodedUtils in getRange, so the file name and other fields
     * may hold any characters.
     */
    private List<NameValuePair> getParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("ccvid", videoInfo.getVideoId()));
        params.add(new BasicNameValuePair("uid", uid));
        params.add(new BasicNameValuePair("domain", videoInfo.getServer()));
        params.add(new BasicNameValuePair("servicetype", videoInfo.getServicetype()));
        // Sends only the ten characters picked by getStartDate, whereas the debug log below shows
        // the full start date.
        params.add(new BasicNameValuePair("createtime", getStartDate()));
        params.add(new BasicNameValuePair("priority", videoInfo.getPriority()));
        params.add(new BasicNameValuePair("filename", videoInfo.getFileName()));
        params.add(new BasicNameValuePair("encodetype", videoInfo.getEncodetype()));
        params.add(new BasicNameValuePair("first", videoInfo.getFirstOrResume()));
        params.add(new BasicNameValuePair("md5", videoInfo.getMd5()));
        params.add(new BasicNameValuePair("filesize", videoInfo.getFileByteSize() + ""));
        params.add(new BasicNameValuePair("version", Version.CCUPLOADER));
        if (logger.isDebugEnabled()) {
            logger.debug("range request params{ccvid:" + videoInfo.getVideoId() + ",uid:" + uid + ",domain:" + videoInfo.getServer() + ",servicetype:"
                    + videoInfo.getServicetype() + ",createtime:" + videoInfo.getStartDate() + ",priority:" + videoInfo.getPriority() + ",filename:"
                    + videoInfo.getFileName() + ",encodetype:" + videoInfo.getEncodetype() + ",first:" + videoInfo.getFirstOrResume() + ",md5:"
                    + videoInfo.getMd5() + ",filesize:" + videoInfo.getFileByteSize() + "}");
        }
        return params;
    }

    /**
     * Takes the ten characters after the first '>', so abc>0123456789xyz yields 0123456789. With
     * no '>', indexOf gives -1 and the first ten characters are taken. A null or too-short value
     * is caught and yields an empty string.
     */
    private String getStartDate() {
        String result = "";
        try {
            String startDate = videoInfo.getStartDate();
            int beginIndex = startDate.indexOf(">");
            result = startDate.substring(beginIndex + 1, beginIndex + 1 + 10);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return result;
    }
}
