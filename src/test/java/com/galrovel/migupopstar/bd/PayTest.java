/*
 * Drives purchases through DbAndroid against the plugs and price table that StartApp.launch loads
 * before each test. The test switches on DKPlatform and GalrovelPay decide whether each SDK
 * reports a paid result, and the @After method turns both off again so no test inherits a paid
 * state. Direct pay calls answer through the callback before they return. Engine-side requests
 * sent with ReceivePlatformMessage are checked only after TestApp.idle, as nativeMessage lines in
 * the engine log that carry the RechargeFail or Recharge ordinal and the product id.
 */
package com.galrovel.migupopstar.bd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galrovel.standin.StartApp;
import com.duoku.platform.single.DKPlatform;
import com.galrovel.android.sdk.pay.GalrovelPay;
import com.talrerix.androidSdk.billing.BillingManager;
import com.talrerix.androidSdk.billing.ResultType;
import com.talrerix.androidSdk.core.DbAndroid;
import com.talrerix.androidSdk.core.PlatformMsgType;
import com.talrerix.androidSdk.type.CallbackResultInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	/**
	 * Answers in the order they arrived, one per pay call.
	 */
	private final List<CallbackResultInfo> answers = new ArrayList<>();

	@Before
	public void start() throws Exception {
		StartApp.launch();
	}

	@After
	public void unpaid() {
		DKPlatform.setPaidForTest(false);
		GalrovelPay.setPaidForTest(false);
	}

	@Test
	public void payGoesToFirstPlugSellingTheProduct() {
		// gold_10 is sold by cwe and baidu; cwe comes first in plugConfig.json
		DbAndroid.pay("gold_10", answers::add);
		// cwe is unpaid, so the answer is Fail with a message ending in "unpaid".
		assertEquals(ResultType.Fail, answers.get(0).get_result());
		assertTrue(answers.get(0).get_msg().endsWith("unpaid"));

		GalrovelPay.setPaidForTest(true);
		// The product id matches regardless of case: GOLD_10 finds gold_10.
		DbAndroid.pay("GOLD_10", 2, answers::add);
		assertEquals(ResultType.Success, answers.get(1).get_result());
	}

	@Test
	public void baiduPayAnswersWithItsSdkResult() {
		DbAndroid.pay("gold_60", answers::add);
		// DKPlatform records the last request: for gold_60 that is props id BD002 and price
		// "600.0". Unpaid, the answer carries resultCode 3015.
		assertEquals("BD002", DKPlatform.getInstance().getLastPay().getPropsId());
		assertEquals("600.0", DKPlatform.getInstance().getLastPay().getPrice());
		assertEquals("resultMsg:支付失败,resultCode=3015", answers.get(0).get_msg());

		DKPlatform.setPaidForTest(true);
		DbAndroid.pay("gold_60", answers::add);
		assertEquals(ResultType.Success, answers.get(1).get_result());
		assertEquals("支付成功", answers.get(1).get_msg());
	}

	@Test
	public void engineRechargeAnswersTheEngine() {
		// The first request, unpaid, is answered with RechargeFail; the second, paid, with
		// Recharge. Both lines stay in the log.
		DbAndroid.ReceivePlatformMessage("gold_60", PlatformMsgType.Recharge.ordinal());
		TestApp.idle();
		DKPlatform.setPaidForTest(true);
		DbAndroid.ReceivePlatformMessage("gold_60", PlatformMsgType.Recharge.ordinal());
		TestApp.idle();
		assertTrue(TestApp.engine().contains("nativeMessage " + PlatformMsgType.RechargeFail.ordinal() + " gold_60"));
		assertTrue(TestApp.engine().contains("nativeMessage " + PlatformMsgType.Recharge.ordinal() + " gold_60"));
	}

	@Test
	public void channelRechargeMovesOnFromCweWhenAnotherPlugSells() {
		// A channel recharge of gold_10 does not stay with cwe: it is paid through DKPlatform as
		// BD001 and fails there, because that SDK is unpaid.
		DbAndroid.ReceivePlatformMessage("gold_10", PlatformMsgType.ChannelRecharge.ordinal());
		TestApp.idle();
		assertEquals("BD001", DKPlatform.getInstance().getLastPay().getPropsId());
		assertTrue(TestApp.engine().contains("nativeMessage " + PlatformMsgType.RechargeFail.ordinal() + " gold_10"));

		// only cwe sells gift_pack: it pays itself
		GalrovelPay.setPaidForTest(true);
		DbAndroid.ReceivePlatformMessage("gift_pack", PlatformMsgType.ChannelRecharge.ordinal());
		TestApp.idle();
		assertTrue(TestApp.engine().contains("nativeMessage " + PlatformMsgType.Recharge.ordinal() + " gift_pack"));
	}

	@Test
	public void unknownProductPaysNothingAndAnswersFail() {
		DbAndroid.pay("no_such_item", answers::add);
		assertEquals(1, answers.size());
		assertEquals(ResultType.Fail, answers.get(0).get_result());
		assertTrue(TestApp.logged("DbAndroid", "startRecharge no find payInfo:no_such_item,plug:migu"));
		DbAndroid.ReceivePlatformMessage("no_such_item", PlatformMsgType.Recharge.ordinal());
		TestApp.idle();
		assertTrue(TestApp.engine().contains("nativeMessage " + PlatformMsgType.RechargeFail.ordinal() + " no_such_item"));
		// the plugs are free again afterwards
		DbAndroid.pay("gold_60", answers::add);
		assertEquals(2, answers.size());
	}

	@Test
	public void twoPaysInARowEachGetTheirAnswer() {
		DbAndroid.pay("gold_60", answers::add);
		DbAndroid.pay("gift_pack", answers::add);
		assertEquals(2, answers.size());
		assertEquals("resultMsg:支付失败,resultCode=3015", answers.get(0).get_msg());
		// Two pays in a row get one answer each, matched in order.
		assertTrue(answers.get(1).get_msg().startsWith("CW002-"));
	}

	@Test
	public void placesRechargePaysThroughThatPlugOnly() {
		GalrovelPay.setPaidForTest(true);
		// Even with GalrovelPay paid, onPlacesMsg pays only through the named plug, so the
		// DKPlatform request BD001 fails.
		DbAndroid.PlugMngr().onPlacesMsg(PlatformMsgType.Recharge, "baidu", "gold_10");
		assertEquals("BD001", DKPlatform.getInstance().getLastPay().getPropsId());
		assertTrue(TestApp.engine().contains("nativeMessage " + PlatformMsgType.RechargeFail.ordinal() + " gold_10"));
	}

	@Test
	public void billingLookups() {
		BillingManager billing = DbAndroid.BillingMngr();
		// Lookups ignore the case of the product id. A product that the plug does not sell gives
		// null, and a plug id with no products gives an empty list.
		assertNotNull(billing.GetPayInfo("baidu", "Gold_60"));
		assertEquals("60 gold coins", billing.GetPayInfo("baidu", "gold_60").get_desc());
		assertNull(billing.GetPayInfo("cwe", "gold_60"));
		assertEquals(4, billing.GetAllPayInfo().size());
		assertEquals(2, billing.GetPayInfoByType("cwe").size());
		assertTrue(billing.GetPayInfoByType("yumi").isEmpty());
	}
}
