/*
 * Exercises the game's U8 calls: login, account switch, role data, exit, and paying, which first
 * fetches a signed order from a local order server. The server stores each request body in bodies.
 * It answers either with a fixed reply or with an order id built from the request count plus the
 * extension it received.
 */
package com.tencent.tmgp.dzjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.alipay.share.sdk.openapi.algorithm.MD5;
import com.cyranix.tools.framepackage.GameJNIPlatform;
import com.sun.net.httpserver.HttpServer;
import com.u8.sdk.U8SDK;
import com.u8.sdk.plugin.U8Pay;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class U8Test extends AppTestBase {

	/**
	 * Filled on the server thread, so adds are synchronized; the tests read it only after stopping
	 * the server.
	 */
	private final List<String> bodies = new ArrayList<String>();

	/** An order server that answers from what it was sent: an order id it makes, the extension it got. */
	private HttpServer orderServer(final int code, final String fixedAnswer) throws Exception {
		return serve(exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			String text = body.toString("UTF-8");
			synchronized (bodies) {
				bodies.add(text);
			}
			// Example: the first request gets orderID order-1, with its own extension echoed back.
			String answer = fixedAnswer != null ? fixedAnswer
					: "{\"state\":1,\"data\":{\"orderID\":\"order-" + bodies.size()
							+ "\",\"extension\":\"" + form(text).get("extension") + "\"}}";
			respond(exchange, code, answer.getBytes("UTF-8"));
		});
	}

	private static Map<String, String> form(String body) throws UnsupportedEncodingException {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			// Splits at the first = only, so a value may itself contain =.
			String[] kv = pair.split("=", 2);
			map.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
		}
		return map;
	}

	private static void pay(HttpServer server, String productId) {
		// The server sees roleID u-42 and productName Gold bag, and the pay log shows price 600.
		GameJNIPlatform.u8pay(url(server, "/order"), "u-42", "Hero", "600", "g-3",
				"ch-1", "2", "secret-key", 10, 200, productId, "vip2", "Gold bag",
				"60 gold", "gold");
	}

	@Test
	public void loginEndsInToastAndLuaLoginSuccess() throws Exception {
		GameJNIPlatform.u8Login("site-1", "dev-md5", "player1", "pwd-md5");
		idle();
		assertTrue(ShadowToast.showedToast("登录成功"));
		assertTrue(luaGot("callLuaGlobalFunctionWithString AndroidSdk_LoginSuccess"));
		// The auth log carries the account name under the tag ssssssssss.
		assertTrue(logged("ssssssssss", "authResult 账号:player1"));
	}

	@Test
	public void switchAccountSubmitRoleAndLogoutSupport() {
		GameJNIPlatform.u8OnSwitchAccount();
		GameJNIPlatform.u8SubmitExtraData("3", "r-7", "Hero", "100");
		idle();
		assertTrue(ShadowToast.showedToast("切换帐号成功"));
		// The money passed as 100 is logged as moneyNum=10000.
		assertTrue(logged("U8User", "dataType=3, moneyNum=10000, roleID=r-7, roleName=Hero"));
		assertTrue(GameJNIPlatform.u8IsSupportLogOut());
		assertEquals(U8SDK.LOGIN_TYPE, GameJNIPlatform.getLoginType());
	}

	@Test
	public void gameExitAndLogoutExitWithStatusZero() {
		final List<Integer> statuses = new ArrayList<Integer>();
		// Catches System.exit: each status is recorded and an exception stops the exit, while
		// every other permission check passes.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				statuses.add(status);
				throw new SecurityException("exit " + status);
			}
		});
		try {
			assertThrows(SecurityException.class, GameJNIPlatform::GameExit);
			GameJNIPlatform.u8Logout();
			// GameExit exits at once, while u8Logout only posts its exit, which runs when the main
			// looper idles below.
			assertEquals(1, statuses.size());
			assertThrows(SecurityException.class, AppTestBase::idle);
		} finally {
			// Removed in finally so the manager does not outlive this test.
			System.setSecurityManager(null);
		}
		assertEquals(Arrays.asList(0, 0), statuses);
		assertTrue(logged("U8User", "exit"));
	}

	@Test
	public void payGetsSignedOrderFromServerThenPays() throws Exception {
		HttpServer server = orderServer(200, null);
		U8SDK.global_strExtend = "ext-9";
		// Reset in finally so later tests start with U8Pay unpaid.
		U8Pay.getInstance().setPaid(true);
		try {
			pay(server, "p-1");
			// The log must carry the server's order-1 and the ext-9 that it echoed back.
			idleUntil(() -> logged("U8Pay", "pay orderID=order-1 extension=ext-9 productId=p-1 price=600"));
			assertTrue(ShadowToast.showedToast("支付成功,商品:p-1"));
		} finally {
			U8Pay.getInstance().setPaid(false);
			server.stop(0);
		}
		String body = bodies.get(0);
		Map<String, String> sent = form(body);
		assertEquals("Gold bag", sent.get("productName"));
		assertEquals("u-42", sent.get("roleID"));
		// Rebuilds the signed text as the decoded body before &sign= followed by the key, the same
		// way U8OrderUtils signs it.
		String signed = URLDecoder.decode(body.substring(0, body.indexOf("&sign=")), "UTF-8");
		assertEquals(MD5.getMessageDigest((signed + "secret-key").getBytes("UTF-8")), sent.get("sign"));
	}

	@Test
	public void refusedOrMalformedOrderEndsInNoPay() throws Exception {
		// A refused state, a server error and a non-JSON reply each make getOrder return null.
		String[][] answers = { { "200", "{\"state\":0,\"data\":{}}" }, { "500", "{}" },
				{ "200", "not json" } };
		for (String[] answer : answers) {
			HttpServer server = orderServer(Integer.parseInt(answer[0]), answer[1]);
			try {
				pay(server, "p-" + answer[0]);
				// isOder clears once the order attempt ends; the extra idle runs anything it
				// posted.
				idleUntil(() -> !GameJNIPlatform.isOder);
				idle();
			} finally {
				server.stop(0);
			}
		}
		assertEquals(3, bodies.size());
		assertFalse(logged("U8Pay", "pay orderID="));
	}

	@Test
	public void secondPayWhileOrderPendingIsIgnored() throws Exception {
		HttpServer server = orderServer(200, null);
		try {
			pay(server, "p-a");
			// The second call comes while the first order is pending and sends nothing.
			pay(server, "p-b");
			idleUntil(() -> logged("U8Pay", "pay orderID=order-1"));
		} finally {
			server.stop(0);
		}
		assertEquals(1, bodies.size());
		assertFalse(logged("U8Pay", "productId=p-b"));
	}
}
