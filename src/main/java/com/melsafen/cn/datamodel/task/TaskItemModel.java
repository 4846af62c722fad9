/*
 * Holds one step of a task behind read-only getters. The nested Options class gives each choice an
 * id and a display name for the choice step types. Both classes are Serializable, so a step can
 * travel in an Intent extra or a Bundle.
 */
package com.melsafen.cn.datamodel.task;

import java.io.Serializable;
import java.util.List;

/**
 * One step of a task: type (1 single choice, 2 multi choice, 3 text, 4 photo), title, thumbnail and the options.
 */
public class TaskItemModel implements Serializable {
    private int id;
    private int type;
    private String title;
    private String thumbnail;
    private List<Options> options;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public List<Options> getOptions() {
        return options;
    }

    public static class Options implements Serializable {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
