package com.quasator.upfile.send;

import com.quasator.upfile.bean.VideoInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;

/**
 * This suppresses warnings for the deprecated DefaultHttpClient API used below.
 */
@SuppressWarnings("deprecation")
public class RangeRequester {
	
	private static Logger logger = Logger.getLogger(RangeRequester.class);
	
	private static final String RANGE_REQUEST_URL = "servlet/checkupload";
	
	
	// 0和正整数：表示断点位置
	
	// 负数含义如下：
	// -1    :最终上传失败
	public static final int FINAL_FAIL = -1;
	// -2    :内部错误
	public static final int INTERNAL_ERROR = -2;
	// -3    :非法参数
	public static final int INVALID_PARAM = -3;
	// -4    :最终接受成功完成
	public static final int FINAL_SUCCESS = -4;
	// -5    :重复VID
	public static final int DUPLICATE_VID = -5;
	// -6    :未知错误
	public static final int UNKNOW_ERROR = -6;
	
	
	private VideoInfo videoInfo;
	private String uid;
	
	public RangeRequester(VideoInfo videoInfo,String uid){
		this.videoInfo = videoInfo;
		this.uid = uid;
	}
		
	/**
	 * Returns either a breakpoint (0 or more) or one of the negative codes above. Every transport
	 * failure maps to UNKNOW_ERROR, which the caller treats as retryable.
	 */
	public long getRange(){
		// A new client is created on every call.
		HttpClient httpClient = new DefaultHttpClient();
		UrlEncodedFormEntity entity = getEntity(getParams());
		HttpPost httpPost = createHttpPost(entity);
		ResponseHandler<byte[]> responseHandler = getResponseHandler();
		
		byte[] res = null;
		try {
			res = httpClient.execute(httpPost,responseHandler);
		} catch (ClientProtocolException e) {
			logger.error(e.getMessage(),e);
			return UNKNOW_ERROR;
		} catch (IOException e) {
			logger.error(e.getMessage(),e);
			return UNKNOW_ERROR;
		}
		long range = parseLong(res);
		
		return range;
	}

	/**
	 * The body must be exactly a decimal long. For example, "1048576" gives 1048576 and "-4" gives
	 * FINAL_SUCCESS. A null, empty or non-numeric body, including one with surrounding whitespace,
	 * gives UNKNOW_ERROR.
	 */
	private long parseLong(byte[] response) {
		if(response == null){
			return UNKNOW_ERROR;
		}
		String res = new String(response);
		if(res == null || "".equals(res)){
			return UNKNOW_ERROR;
		}
		long range = -1L;
		try{
			range = Long.parseLong(res);
		}catch(NumberFormatException e){
			logger.error(e.getMessage(),e);
			return UNKNOW_ERROR;
		}
		return range;
	}

	private ResponseHandler<byte[]> getResponseHandler() {
		ResponseHandler<byte[]> responseHandler = new ResponseHandler<byte[]>() {

			public byte[] handleResponse(HttpResponse response)
			throws ClientProtocolException, IOException {
				HttpEntity entity = response.getEntity();
				if(entity != null){
					byte[] res = EntityUtils.toByteArray(entity);
					return res ;
				}else{
					return null;
				}
			}
		};
		return responseHandler;
	}

	private HttpPost createHttpPost(UrlEncodedFormEntity entity) {
		HttpPost httpPost = new HttpPost(videoInfo.getServer()+RANGE_REQUEST_URL);
		httpPost.setEntity(entity);
		return httpPost;
	}

	private UrlEncodedFormEntity getEntity(List<NameValuePair> nvps) {
		UrlEncodedFormEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(nvps,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			logger.error(e.getMessage(),e);
		} 
		return entity;
	}
	
	private List<NameValuePair> getParams() {
		List <NameValuePair> nvps = new ArrayList <NameValuePair>();
		nvps.add(new BasicNameValuePair("ccvid", videoInfo.getVideoId()));
		nvps.add(new BasicNameValuePair("uid", uid));
		nvps.add(new BasicNameValuePair("domain", videoInfo.getServer()));
		nvps.add(new BasicNameValuePair("servicetype", videoInfo.getServicetype()));
		// createtime carries the trimmed form from getStartDate, while the debug log below prints
		// the full start date.
		nvps.add(new BasicNameValuePair("createtime", getStartDate()));
		nvps.add(new BasicNameValuePair("priority", videoInfo.getPriority()));
		nvps.add(new BasicNameValuePair("filename", videoInfo.getFileName()));
		nvps.add(new BasicNameValuePair("encodetype", videoInfo.getEncodetype()));
		nvps.add(new BasicNameValuePair("first", videoInfo.getFirstOrResume()));

		nvps.add(new BasicNameValuePair("md5", videoInfo.getMd5()));
		// The file size is sent as its decimal string.
		nvps.add(new BasicNameValuePair("filesize", videoInfo.getFileByteSize()+""));
		if(logger.isDebugEnabled()){
			logger.debug("range request params{" +
					"ccvid:" +videoInfo.getVideoId()+
					",uid:"+uid+
					",domain:"+videoInfo.getServer()+
					",servicetype:"+videoInfo.getServicetype()+
					",createtime:"+videoInfo.getStartDate()+
					",priority:"+videoInfo.getPriority()+
					",filename:"+videoInfo.getFileName()+
					",encodetype:"+videoInfo.getEncodetype()+
					",first:"+videoInfo.getFirstOrResume()+
					",md5:"+videoInfo.getMd5()+
					",filesize:"+videoInfo.getFileByteSize()+""+
					"}");
		}
		return nvps;
	}
	
	// takes the 10 characters following the first '>' of the start date
	private String getStartDate(){
		String startTime = "";
		try{
			String createTime = videoInfo.getStartDate();
			int indexof1 = createTime.indexOf(">");
			// Without a '>', indexOf gives -1, so the first 10 characters are taken. A string too
			// short, or a null start date, makes the exception path return "".
			startTime = createTime.substring(indexof1+1, indexof1+11);
		}catch(Exception e){
			logger.error(e.getMessage(),e);
		}
		return startTime;
	}
}
