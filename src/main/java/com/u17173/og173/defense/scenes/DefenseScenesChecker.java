package com.u17173.og173.defense.scenes;

/**
 * 判断场景的checker
 */
public interface DefenseScenesChecker {
    
    /**
     * 是否生效
     */
    boolean enable();
    
    /**
     * 场景名字
     */
    DefenseScenes scenesName();
    
    /**
     * 埋点使用的场景名字
     */
    String trackName();
}
