/*
 * Holds the options for one web page session: screen orientation, whether the toolbar shows, the
 * game role and free-form string extras. Instances come only from the nested Builder, whose fields
 * the private constructor copies, and the class is Serializable so a built config can travel as an
 * Intent extra.
 */
package com.u17173.web;

import com.u17173.web.config.Orientation;
import com.u17173.web.config.Role;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class InitConfig implements Serializable {

    /**
     * 屏幕方向
     */
    private Orientation orientation = Orientation.DEFAULT;

    /**
     * 是否显示工具条
     */
    private boolean toolbar = true;

    /**
     * 游戏角色
     */
    private Role role;

    /**
     * 扩展参数
     */
    private Map<String, String> extras;


    /**
     * The extras map is taken by reference, not copied, so a Builder that adds extras after
     * build() also changes the maps of configs it already built.
     */
    private InitConfig(Builder builder) {
        orientation = builder.orientation;
        toolbar = builder.toolbar;
        role = builder.role;
        extras = builder.extras;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public boolean isToolbar() {
        return toolbar;
    }

    public Role getRole() {
        return role;
    }

    /**
     * Null when the Builder never received addExtra, so callers have to check for it.
     */
    public Map<String, String> getExtras() {
        return extras;
    }


    public static final class Builder {
        /**
         * 屏幕展示方向
         */
        private Orientation orientation = Orientation.DEFAULT;
        /**
         * 是否显示工具栏
         */
        private boolean toolbar = true;
        /**
         * 游戏角色
         */
        private Role role;
        /**
         * 额外信息
         */
        private Map<String, String> extras;

        /**
         * 设置屏幕展示方向
         * @param orientation 屏幕展示方向
         */
        public Builder orientation(Orientation orientation) {
            this.orientation = orientation;
            return this;
        }

        /**
         * 添加额外的信息
         * @param key 键
         * @param value 值
         */
        public Builder addExtra(String key, String value) {
            // The map is created on the first extra, and a repeated key replaces the earlier
            // value.
            if (extras == null) {
                extras = new HashMap<>();
            }
            extras.put(key, value);
            return this;
        }

        /**
         * 是否显示工具栏
         * @param toolbar true/false
         */
        public Builder toolbar(boolean toolbar) {
            this.toolbar = toolbar;
            return this;
        }

        /**
         * 设置游戏角色信息
         * @param role 角色信息
         */
        public Builder role(Role role) {
            this.role = role;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(this);
        }
    }
}
