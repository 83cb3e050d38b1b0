/*
 * Checks that a package-list response can be filled purely through its resource-class attributes
 * looked up by name. It also checks that the typed getters then return the same items and values.
 * Items are built the same way, through the item class's factory and its string attributes.
 */
package cn.telvebex.gamebilling.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import cn.telvebex.gamebilling.resource.GamePackageInfo;
import cn.telvebex.sdk.attribute.ArrayAttribute;
import cn.telvebex.sdk.attribute.StringAttribute;
import cn.telvebex.sdk.resource.Resource;
import cn.telvebex.sdk.resource.ResourceClass;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PackageListResponseTest {

    private static Resource item(ResourceClass klass, String... values) {
        Resource info = klass.factory();
        // Values are taken in this name order, so callers must pass at least four, packageid
        // first.
        String[] names = {"packageid", "packagename", "channelid_gh", "channelid_pt"};
        for (int i = 0; i < names.length; i++) {
            ((StringAttribute) klass.getAttributes().get(names[i])).set(info, values[i]);
        }
        return info;
    }

    @Test
    public void responseIsFilledByAttributeName() {
        ResourceClass itemClass = GamePackageInfo.getResourceClass();
        List<Resource> items = new ArrayList<Resource>();
        items.add(item(itemClass, "101", "Starter", "gh1", "pt1"));
        items.add(item(itemClass, "102", "Gold", "gh2", "pt2"));

        ResourceClass listClass = PackageListResponse.getResourceClass();
        PackageListResponse response = (PackageListResponse) listClass.factory();
        ArrayAttribute list = (ArrayAttribute) listClass.getAttributes().get("pkgchannellist");
        list.set(response, items);

        // The list attribute hands back the very list that was set, not a copy.
        assertSame(items, list.get(response));
        List<GamePackageInfo> infos = response.getPackageInfos();
        assertEquals("101", infos.get(0).getPackageId());
        assertEquals("Starter", infos.get(0).getName());
        assertEquals("gh2", infos.get(1).getChannelId_GH());
        assertEquals("pt2", infos.get(1).getChannelId_PT());
        // Reading through the attribute and through the typed getter gives the same value.
        assertEquals("Gold", ((StringAttribute) itemClass.getAttributes().get("packagename")).get(infos.get(1)));
    }
}
