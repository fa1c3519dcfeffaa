/*
 * Single-method callback that the game passes to DoHandle.logout_game.
 */
package com.mellerel.common.listen;

// 渠道方注销账号后回调游戏
public interface LogoutGameListen {
    void logout_success();
}
