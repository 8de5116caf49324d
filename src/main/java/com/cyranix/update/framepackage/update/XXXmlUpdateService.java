/*
 * Keeps an in-memory list of per-app records, shared through a single lazily created instance, and
 * stores that list as an XML file. readAppDownloadCashData parses a file and appends records whose
 * id is not yet listed. setAppCashData updates or adds one record, and writeAppDownloadCashData
 * writes the whole list back. Lookups scan the list by id. Read and write catch exceptions and
 * print them, so a missing or malformed file leaves the list as it stood when the failure
 * happened.
 */
package com.cyranix.update.framepackage.update;

import android.util.Xml;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class XXXmlUpdateService {
	private static XXXmlUpdateService instance = null;
	private List<XXUpdateAppCashData> appCashDatas = null;

	private XXXmlUpdateService() {
		appCashDatas = new ArrayList<XXUpdateAppCashData>();
	}

	/**
	 * Built on the first call; later calls return the same object and therefore the same list.
	 */
	public static XXXmlUpdateService getInstance() {
		if (instance == null) {
			instance = new XXXmlUpdateService();
		}
		return instance;
	}

	private void parseAppCashes(InputStream inStream) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inStream, "UTF-8");
		int eventType = parser.getEventType();
		XXUpdateAppCashData appCashData = null;
		boolean found;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				// The id is taken from the first attribute of the app element, whatever that
				// attribute is named.
				if ("app".equals(parser.getName())) {
					appCashData = new XXUpdateAppCashData();
					appCashData.setAppId(parser.getAttributeValue(0));
				}
				// Child tags are expected inside an app element, whose start tag has already
				// created appCashData; nextText returns the element's text content.
				if ("version".equals(parser.getName())) {
					appCashData.setAppVersion(parser.nextText());
				}
				if ("cashData".equals(parser.getName())) {
					appCashData.setCashData(parser.nextText());
				}
				if ("isDownLoad".equals(parser.getName())) {
					appCashData.setIsDownlaod(parser.nextText());
				}
				if ("fileSize".equals(parser.getName())) {
					appCashData.setFileSize(parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				// A record is added only if no listed record has the same id. The first record
				// seen for an id wins, including records already in memory from earlier reads or
				// from setAppCashData.
				if ("app".equals(parser.getName())) {
					found = false;
					for (int i = 0; i < appCashDatas.size(); i++) {
						if (appCashDatas.get(i).getAppId()
								.equals(appCashData.getAppId())) {
							found = true;
							break;
						}
					}
					if (found == false) {
						appCashDatas.add(appCashData);
					}
					appCashData = null;
				}
				break;
			}
			eventType = parser.next();
		}
	}

	/**
	 * 将应用缓存数据序列化为 XML 写入输出流，并关闭该流
	 * 
	 * @param outStream
	 * @throws Exception
	 */
	private void saveAppCashes(OutputStream outStream) throws Exception {
		// Writes the same tag layout that parseAppCashes reads: Apps, then one app per record with
		// an id attribute and four child elements.
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(outStream, "UTF-8");
		serializer.startDocument("UTF-8", true);
		serializer.startTag(null, "Apps");
		for (XXUpdateAppCashData appCashData : appCashDatas) {
			serializer.startTag(null, "app");
			serializer.attribute(null, "id", appCashData.getAppId());

			serializer.startTag(null, "version");
			serializer.text(appCashData.getAppVersion());
			serializer.endTag(null, "version");

			serializer.startTag(null, "cashData");
			serializer.text(appCashData.getCashData());
			serializer.endTag(null, "cashData");

			serializer.startTag(null, "isDownLoad");
			serializer.text(appCashData.getIsDownlaod());
			serializer.endTag(null, "isDownLoad");

			serializer.startTag(null, "fileSize");
			serializer.text(appCashData.getFileSize());
			serializer.endTag(null, "fileSize");

			serializer.endTag(null, "app");
		}
		serializer.endTag(null, "Apps");
		serializer.endDocument();
		outStream.flush();
		outStream.close();
	}

	/**
	 * 通过应用id获取应用数据
	 * 
	 * @param appId
	 * @return
	 */
	public XXUpdateAppCashData getAppCashData(String appId) {
		for (int i = 0; i < appCashDatas.size(); i++) {
			// Returns the stored object itself, so changes made to it appear in the next write.
			if (appCashDatas.get(i).getAppId().equals(appId)) {
				return appCashDatas.get(i);
			}
		}
		return null;
	}

	/**
	 * 通过应用id获取应用下载缓存数据
	 * 
	 * @param appId
	 * @return
	 */
	public String getDownLoadCashData(String appId) {
		for (int i = 0; i < appCashDatas.size(); i++) {
			if (appCashDatas.get(i).getAppId().equals(appId))
				return appCashDatas.get(i).getCashData();
		}
		// Returns "0" for an unknown id, which is the same value a record holds by default.
		return "0";
	}

	/**
	 * 从文档缓存中读取应用缓存数据
	 * 
	 * @param fileName
	 */
	public void readAppDownloadCashData(String fileName) {
		FileInputStream file = null;
		try {
			file = new FileInputStream(fileName);
			parseAppCashes(file);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(file);
		}
	}

	/**
	 * Ignores null and only prints an IOException, so cleanup never throws.
	 */
	private static void close(Closeable file) {
		if (file != null) {
			try {
				file.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置应用缓存数据
	 * 
	 * @param appCashData
	 */
	public void setAppCashData(XXUpdateAppCashData appCashData) {
		boolean found = false;
		for (int i = 0; i < appCashDatas.size(); i++) {
			// On a match, the four fields are copied into the existing object rather than
			// replacing it. Objects already returned by getAppCashData stay current.
			if (appCashDatas.get(i).getAppId().equals(appCashData.getAppId())) {
				appCashDatas.get(i).setAppVersion(appCashData.getAppVersion());
				appCashDatas.get(i).setCashData(appCashData.getCashData());
				appCashDatas.get(i).setFileSize(appCashData.getFileSize());
				appCashDatas.get(i).setIsDownlaod(appCashData.getIsDownlaod());
				found = true;
				break;
			}
		}
		if (!found) {
			// Otherwise the caller's object itself is added to the list.
			appCashDatas.add(appCashData);
		}
	}

	/**
	 * 将应用缓存数据，写入文档缓存文件
	 * 
	 * @param fileName
	 */
	public void writeAppDownloadCashData(String fileName) {
		FileOutputStream file = null;
		try {
			// Opening the file truncates it, so each call rewrites the full list.
			file = new FileOutputStream(fileName);
			saveAppCashes(file);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(file);
		}
	}
}
