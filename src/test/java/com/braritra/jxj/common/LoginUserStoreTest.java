/*
 * Builds users from JSON with Gson and stores them through LitePal's DataSupport. It then reads
 * the logged-in row back after the saves, after an updateAll with no conditions, and after
 * deleteAll.
 */
package com.braritra.jxj.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.braritra.jxj.bean.UserInfoBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

/**
 * The stored-user rules LoginHelper rests on (LoginHelper itself does not compile yet): the
 * logged-in user is the last row with isLogin "1", updateAll writes only the fields that were set,
 * and logging out deletes every row.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginUserStoreTest {

    /**
     * isLogin is set after parsing, so the JSON only has to carry profile fields.
     */
    private static UserInfoBean user(String json, String isLogin) {
        UserInfoBean bean = new Gson().fromJson(json, UserInfoBean.class);
        bean.setIsLogin(isLogin);
        return bean;
    }

    /**
     * With eager true, findLast also loads associated rows; the lazy form is the one used for the
     * plain lookups.
     */
    private static UserInfoBean loggedIn(boolean eager) {
        return eager ? DataSupport.where("isLogin = ?", "1").findLast(UserInfoBean.class, true)
                : DataSupport.where("isLogin = ?", "1").findLast(UserInfoBean.class);
    }

    @Test
    public void loggedInUserIsLastRowWithIsLoginOneAndUpdatesKeepUnsetFields() {
        user("{\"uid\":7,\"nickName\":\"old\",\"mobile\":\"13812345678\",\"gender\":1}", "1").save();
        user("{\"uid\":8,\"nickName\":\"new\"}", "1").save();
        user("{\"uid\":9,\"nickName\":\"out\"}", "0").save();
        // Rows 7 and 8 both have isLogin 1, and 8 was saved later, so it is the one returned; 9 is
        // passed over for its 0.
        assertEquals(8, loggedIn(false).getUid());

        UserInfoBean changed = new UserInfoBean();
        changed.setNickName("renamed");
        // With no where clause every row is updated. The bean leaves gender at 0 and mobile unset,
        // and neither is written, as uid 7's values show below. isLogin is unset too, so 8 stays
        // logged in.
        changed.updateAll();
        assertEquals(8, loggedIn(false).getUid());
        UserInfoBean first = DataSupport.where("uid = ?", "7").findLast(UserInfoBean.class);
        assertEquals("renamed", first.getNickName());
        assertEquals(1, first.getGender());
        assertEquals("13812345678", first.getMobile());

        DataSupport.deleteAll(UserInfoBean.class);
        // On an empty table findLast gives null, even with eager loading.
        assertNull(loggedIn(true));
    }
}
