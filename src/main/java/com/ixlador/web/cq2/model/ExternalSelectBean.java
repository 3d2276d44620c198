/*
 * Holds two option lists, type and level, each made of label and integer value pairs. LevelBean
 * adds nothing to TypeBean, so both lists share one shape.
 */
package com.ixlador.web.cq2.model;

import java.util.List;

public class ExternalSelectBean {
    private List<TypeBean> type;
    private List<LevelBean> level;

    public List<LevelBean> getLevel() {
        return level;
    }

    public List<TypeBean> getType() {
        return type;
    }

    public static class TypeBean {
        private String label;
        private int value;

        public int getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }
    }

    public static class LevelBean extends TypeBean {
    }
}
