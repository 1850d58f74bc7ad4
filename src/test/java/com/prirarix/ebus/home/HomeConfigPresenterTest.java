/*
 * Drives the home presenter against the test backend through a RecordingView that only stores what
 * the presenter hands back, so each test can wait on those fields and then assert on them. One
 * test loads the open-city list into SettingsManager and then a city's tab config. The other shows
 * the profile is delivered only after the seed user has logged in, reusing the same presenter for
 * both calls.
 */
package com.prirarix.ebus.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prirarix.ebus.BackendTest;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.home.presenter.HomeConfigPresenter;
import com.prirarix.ebus.home.view.IHomeView;
import com.prirarix.ebus.modle.TabModle;
import com.prirarix.ebus.modle.netresult.LoadMyInfoResult;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class HomeConfigPresenterTest extends BackendTest {

    /**
     * Each callback only records its argument, so a field still null (or false) means the
     * presenter never made that call; saveTabs is ignored and nothing here asserts on it.
     */
    static class RecordingView implements IHomeView {
        LoadMyInfoResult myInfo;
        List<TabModle> tabs;
        boolean orderDialog;

        @Override public void renderMyInfoUI(LoadMyInfoResult result) { myInfo = result; }
        @Override public void saveTabsSuccess(List<TabModle> tabs) { this.tabs = tabs; }
        @Override public void showOrderDialog() { orderDialog = true; }
        @Override public void saveTabs(String data) { }
    }

    private final RecordingView view = new RecordingView();
    /**
     * JUnit builds a fresh test instance per test method, so each test gets its own view and
     * presenter and no recorded state leaks between tests.
     */
    private final HomeConfigPresenter presenter = new HomeConfigPresenter(RuntimeEnvironment.getApplication(), view);

    @Test
    public void cityListAndTabsComeFromTheServer() {
        presenter.loadCity();
        await(() -> SettingsManager.getInstance().getOpenCityList() != null
                && !SettingsManager.getInstance().getOpenCityList().isEmpty());
        assertEquals("[上海, 北京]", SettingsManager.getInstance().getOpenCityList().toString());

        presenter.loadTabConfig("北京");
        await(() -> view.tabs != null);
        // the server's "party" tab is not among the bundled tab types, so it is dropped
        assertEquals(3, view.tabs.size());
        assertEquals("office", view.tabs.get(0).getType());
        assertEquals("theme", view.tabs.get(1).getType());
    }

    @Test
    public void profileNeedsALogin() throws Exception {
        presenter.loadMyInfo();
        // A logged-out load gives no field to wait on, so a fixed pause lets any answer arrive
        // before asserting that nothing was rendered.
        Thread.sleep(300);
        await(() -> true);
        assertNull(view.myInfo);
        assertFalse(SettingsManager.getInstance().isLogin());

        // Same presenter after login: the second load must now reach renderMyInfoUI with the seed
        // user's profile.
        loginSeedUser();
        presenter.loadMyInfo();
        await(() -> view.myInfo != null);
        assertEquals("张三", view.myInfo.getUsername());
        assertEquals(2, view.myInfo.getUnread_message_number());
        assertTrue(view.myInfo.isSuccess());
    }
}
