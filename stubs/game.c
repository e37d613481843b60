/* Stand-in for the cocos2d-x engine's native library libgame.so: the game itself is not rebuilt here. */
