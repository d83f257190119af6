/*
 * Plain data tree for a frame template, three levels deep: FrameData holds FrameLayers and each
 * FrameLayer may hold FrameSubLayers. Every getter returns its field as it is, so a list from a
 * getter is the same list the model holds, and unset fields read as 0 or null.
 */
package models;

import java.util.ArrayList;

/**
 * One frame template: its pixel size, its type and its layers. The parser fills the public fields,
 * the frame editor reads them through the getters.
 */
public class FrameData {
    public int width;
    public int height;
    public String type;
    public ArrayList<FrameLayer> layers;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getType() {
        return type;
    }

    public ArrayList<FrameLayer> getLayers() {
        return layers;
    }

    /**
     * A layer placed at x, y with its own size, color, type, name and image source; its sub-layers
     * sit in a field also named layers.
     */
    public static class FrameLayer {
        public int x;
        public int y;
        public int width;
        public int height;
        public String color;
        public String type;
        public String name;
        public String src;
        public ArrayList<FrameSubLayer> layers;

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getColor() {
            return color;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getSource() {
            return src;
        }

        /**
         * Returns the layers field, which is null when no sub-layers were set.
         */
        public ArrayList<FrameSubLayer> getChildren() {
            return layers;
        }

        /**
         * Same shape as a layer, but without a color or further children.
         */
        public static class FrameSubLayer {
            public int x;
            public int y;
            public int width;
            public int height;
            public String src;
            public String type;
            public String name;

            public int getX() {
                return x;
            }

            public int getY() {
                return y;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

            public String getSource() {
                return src;
            }

            public String getType() {
                return type;
            }

            public String getName() {
                return name;
            }
        }
    }
}
