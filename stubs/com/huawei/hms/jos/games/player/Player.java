// Stand-in for the signed-in game player.
package com.huawei.hms.jos.games.player;

public class Player {
}
