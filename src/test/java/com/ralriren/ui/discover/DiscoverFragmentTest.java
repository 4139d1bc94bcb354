package com.ralriren.ui.discover;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Discover tab: its seven pages, each of the backend's lists on its own page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DiscoverFragmentTest extends DiscoverHarness {

    @Test
    public void eachPageShowsItsList() {
        startMain();
        DiscoverFragment discover = show(new DiscoverFragment());
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < discover.tabLayout.getTabCount(); i++) {
            tabs.add(String.valueOf(discover.tabLayout.getTabAt(i).getText()));
        }
        assertEquals(7, tabs.size());
        assertEquals(List.of("New", "Top", "Best", "Charts", "Artists", "Radio"),
                List.of(tabs.get(0), tabs.get(2), tabs.get(3), tabs.get(4), tabs.get(5), tabs.get(6)));

        String[][] firstRows = {{"0", "Lantern Song"}, {"2", "Morning Light"}, {"3", "Harbour Lights"},
                {"4", "City Nights"}, {"5", "Ada Rivers"}, {"6", "Coast FM"}};
        for (String[] page : firstRows) {
            int position = Integer.parseInt(page[0]);
            discover.tabLayout.getTabAt(position).select();
            BaseDiscoverFragment<?, ?> shown = (BaseDiscoverFragment<?, ?>) discover.pagerAdapter.get(position);
            waitUntil(tabs.get(position) + " shows " + page[1], () -> shown.recyclerView != null && rows(shown.recyclerView).contains(page[1]));
        }
    }
}
