/*
 * Builds a signed form request from a PayParams, POSTs it to the order server and turns a
 * successful JSON answer into a U8Order. All fourteen fields are sent, with null values as empty
 * strings. The sign is the MD5 hex digest of the unencoded field=value pairs joined by &, with the
 * secret key appended directly. A non-200 status, a state other than 1 or any exception ends in
 * null, and a connection that was opened is disconnected in finally.
 */
package com.cyranix.tools.framepackage;

import android.util.Log;

import com.alipay.share.sdk.openapi.algorithm.MD5;
import com.u8.sdk.PayParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Asks the order server for an order before paying.
 */
public class U8OrderUtils {

	private static final String TAG = "U8OrderUtils";

	/**
	 * POSTs the order's fields and their sign to url, and returns the order that the server gives,
	 * or null when the request fails or the answer is not a successful order.
	 */
	public static U8Order getOrder(String url, String secretKey, PayParams params) {
		// Order here fixes the order of the pairs in both the signed text and the body, so both
		// sides must list the fields alike.
		String[][] fields = {
				{ "productID", params.getProductId() },
				{ "productName", params.getProductName() },
				{ "productDesc", params.getProductDesc() },
				{ "price", String.valueOf(params.getPrice()) },
				{ "roleID", params.getRoleId() },
				{ "roleName", params.getRoleName() },
				{ "serverID", params.getServerId() },
				{ "serverName", params.getServerName() },
				{ "vip", params.getVip() },
				{ "channelID", params.getChannelID() },
				{ "gameType", params.getGameType() },
				{ "standAlone", String.valueOf(params.getStandAlone()) },
				{ "payThings", params.getPayThings() },
				{ "extension", params.getExtension() } };
		HttpURLConnection conn = null;
		try {
			StringBuilder signText = new StringBuilder();
			StringBuilder body = new StringBuilder();
			for (String[] field : fields) {
				// Null values become empty, so the sign and the body still carry the key, e.g.
				// extension= with nothing after it.
				String value = field[1] == null ? "" : field[1];
				signText.append(field[0]).append("=").append(value).append("&");
				body.append(field[0]).append("=")
						.append(URLEncoder.encode(value, "UTF-8")).append("&");
			}
			// Drops the trailing & before the key is appended, so the signed text ends like
			// extension=ext-9secret-key.
			signText.setLength(signText.length() - 1);
			signText.append(secretKey);
			String sign = MD5.getMessageDigest(signText.toString().getBytes("UTF-8"));
			body.append("sign=").append(sign);

			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();

			// Only 200 is read; any other status returns null before the body is parsed.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "order server answered " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) != -1;) {
				answer.write(buffer, 0, n);
			}
			in.close();
			String text = answer.toString("UTF-8");
			Log.d(TAG, "order answer: " + text);

			JSONObject json = new JSONObject(text);
			// A missing state throws and lands in the catch below; only state 1 counts as success.
			if (json.getInt("state") != 1) {
				return null;
			}
			JSONObject data = json.getJSONObject("data");
			// orderID is required, and its absence throws into the catch; a missing extension
			// becomes an empty string.
			return new U8Order(data.getString("orderID"), data.optString("extension", ""));
		} catch (Exception e) {
			Log.e(TAG, "getOrder failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
