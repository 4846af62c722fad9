package com.melsafen.cn.daily;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The channel rules behind the channel grid: a known machine spec gives its channel codes and the
 * grid's span sizes; an unknown spec gives neither, so the grid is laid out from the server.
 */
public class ChannelRuleParserTest {

    @Test
    public void fortyEightChannelMachine() {
        ChannelRuleParser parser = new ChannelRuleParser();
        List<ChannelRuleParser.Tile> tiles = parser.layoutFor("1:48-48-0");
        Set<Integer> codes = new HashSet<>();
        for (ChannelRuleParser.Tile tile : tiles) {
            codes.add(tile.number);
        }
        assertEquals(48, codes.size());
        // Codes are layer then position: layer 1 position 1 is 11, layer 6 position 8 is 68.
        assertTrue(codes.contains(11) && codes.contains(68) && !codes.contains(1));
        assertArrayEquals(new int[]{8, 6}, parser.lookupSizes("1:48-48-0"));
    }

    @Test
    public void unknownSpecHasNoLayout() {
        ChannelRuleParser parser = new ChannelRuleParser();
        assertTrue(parser.layoutFor("99:1-1-0").isEmpty());
        assertArrayEquals(new int[]{0, 0}, parser.lookupSizes("99:1-1-0"));
    }
}
