/*
 * Walks the coupon page opened from the home drawer by a logged-in user. A blank code is rejected
 * locally with a toast, a good code adds its coupon and clears the field, and a used or unknown
 * code shows the server's message while the field and list stay as they were.
 */
package com.evnonix.magic.page.coupon;

import android.widget.EditText;

import com.evnonix.magic.AppTest;
import com.evnonix.magic.R;
import com.evnonix.magic.account.Logins;
import com.evnonix.magic.model.Coupon;
import com.evnonix.magic.page.home.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class UserCouponActivityTest extends AppTest {

    @Test
    public void theDrawerOpensTheUsersCouponsWhereAGoodCodeAddsItsCoupon() {
        Logins.logIn("13610100011");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ll_navi_coupon).performClick();
        UserCouponActivity coupons = Robolectric.buildActivity(UserCouponActivity.class, nextStartedActivity()).setup().get();
        // The list loads asynchronously; the presenter reporting empty means the load finished
        // with no coupons for this user.
        waitFor("the empty list", () -> coupons.getPresenter().isEmpty());

        EditText code = (EditText) coupons.findViewById(R.id.et_change_coupon);
        // Whitespace alone counts as blank, so the code is checked after trimming.
        code.setText("  ");
        coupons.mTextViewChangeCoupon.performClick();
        assertEquals("请输入优惠券兑换码", ShadowToast.getTextOfLatestToast());

        code.setText("BAOYANG50");
        coupons.mTextViewChangeCoupon.performClick();
        // The exchange is asynchronous; the list gaining one row marks the server's success.
        waitFor("the new coupon", () -> coupons.getAdapter().getCount() == 1);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", code.getText().toString());
        assertEquals("保养立减50元", ((Coupon) coupons.getAdapter().getItem(0)).couponName);

        code.setText("BAOYANG50");
        coupons.mTextViewChangeCoupon.performClick();
        // The same code a second time is refused with the server's own message.
        waitFor("the server's answer to a used code", () -> "兑换码已被使用".equals(ShadowToast.getTextOfLatestToast()));
        code.setText("NOSUCHCODE");
        coupons.mTextViewChangeCoupon.performClick();
        waitFor("the server's answer to an unknown code", () -> "兑换码不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code stays in the field and adds nothing to the list.
        assertEquals("NOSUCHCODE", code.getText().toString());
        assertEquals(1, coupons.getAdapter().getCount());
        // the blank code never reached the server, which would have answered it
        assertFalse(ShadowToast.showedToast("请输入兑换码"));
    }
}
