/*
 * Holds the screen list of filter entries. Each ScreenBean is built whole through its constructor,
 * and only its type flag can change afterwards.
 */
package com.ixlador.web.cq2.model;

import java.util.List;

public class FileTypeBean {
    private List<ScreenBean> screen;

    public List<ScreenBean> getScreen() {
        return screen;
    }

    public static class ScreenBean {
        private String label;
        private String name;
        private String icon;
        private boolean type;

        public ScreenBean(String label, String name, String icon, boolean type) {
            this.label = label;
            this.name = name;
            this.icon = icon;
            this.type = type;
        }

        public String getLabel() {
            return label;
        }

        public String getName() {
            return name;
        }

        public boolean isType() {
            return type;
        }

        /**
         * This is the one mutator, so an entry's type flag can be flipped in place without
         * rebuilding the entry.
         */
        public void setType(boolean type) {
            this.type = type;
        }
    }
}
