/*
 * Models the repair list response as a four-level tree. Body holds the per-state totals and a list
 * of points, each point holds its orders, and each order holds its faults. Every level implements
 * Serializable, so handing on one point serializes its orders and faults with it. The setters on
 * the checked flags, the order status and the fault's repair fields are the only writers, so a
 * screen can mark selections and record a repair on the same objects it read. Getters return the
 * stored lists themselves, so edits made through them change this bean.
 */
package com.melsafen.cn.daily.bean;

import com.melsafen.cn.datamodel.HeadModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the repair list: the counts per state and the repair orders grouped by point (node).
 */
public class RepairListBean implements Serializable {
    /**
     * Kept alongside body as the response's header; the class exposes only body.
     */
    private HeadModel head;
    private Body body;

    public Body getBody() {
        return body;
    }

    /**
     * Every count is a primitive int, so a count the response leaves out reads as 0, not null.
     */
    public static class Body implements Serializable {
        private int distribNum;
        private int admissibleNum;
        private int handingNum;
        private int maintainedNum;
        private int overdueNum;
        /**
         * Stays null when nothing fills it, and getNodeList returns it unchecked, so callers guard
         * before iterating.
         */
        private List<NodeList> nodeList;

        public int getDistribNum() {
            return distribNum;
        }

        public int getAdmissibleNum() {
            return admissibleNum;
        }

        public int getHandingNum() {
            return handingNum;
        }

        public int getMaintainedNum() {
            return maintainedNum;
        }

        public int getOverdueNum() {
            return overdueNum;
        }

        public List<NodeList> getNodeList() {
            return nodeList;
        }

        /**
         * A point with its repair orders; checked when all its orders are. Passed on as "key_node".
         */
        public static class NodeList implements Serializable {
            private String nodeName;
            /**
             * Defaults to false and only setChecked changes it. Nothing here recomputes it from
             * the orders, so the caller must keep it in step with their checkedItem flags.
             */
            private boolean checked;
            private List<ItemList> itemList;

            public String getNodeName() {
                return nodeName;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public List<ItemList> getItemList() {
                return itemList;
            }

            /**
             * One repair order: who reported it and when, its state and the faults (categories) in it.
             */
            public static class ItemList implements Serializable {
                private int repairId;
                /**
                 * created and commitTime are kept as raw strings, and nothing here parses them, so
                 * their format is whatever was received.
                 */
                private String created;
                private String creatorName;
                private String repairPersonName;
                private String commitTime;
                /**
                 * An int code with a setter, so a screen can move an order to another state
                 * locally without a new response.
                 */
                private int status;
                /**
                 * A selection flag separate from status, false until setCheckedItem is called.
                 */
                private boolean checkedItem;
                /**
                 * Null unless filled; like nodeList, it is returned without a copy or a null
                 * check.
                 */
                private List<CategoryList> categoryList;

                public int getRepairId() {
                    return repairId;
                }

                public String getCreated() {
                    return created;
                }

                public String getCreatorName() {
                    return creatorName;
                }

                public String getRepairPersonName() {
                    return repairPersonName;
                }

                public String getCommitTime() {
                    return commitTime;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public boolean isCheckedItem() {
                    return checkedItem;
                }

                public void setCheckedItem(boolean checkedItem) {
                    this.checkedItem = checkedItem;
                }

                public List<CategoryList> getCategoryList() {
                    return categoryList;
                }

                /**
                 * One fault of an order and how it was handled: option (0 open, 1 done, 2 other), solution, description and photos; the custom fields keep a solution entered on this device.
                 */
                public static class CategoryList implements Serializable {
                    /**
                     * subclassId, subClassContent, callDesc and endTime have getters only, so they
                     * keep the values received.
                     */
                    private int subclassId;
                    private String subClassContent;
                    private String callDesc;
                    private String endTime;
                    /**
                     * Three separate option ints, each with its own getter and setter. Setting one
                     * never touches the others, so the caller decides which one a screen reads and
                     * writes.
                     */
                    private int repairOption;
                    private int repairOptionOfCustom;
                    private int localRepairOption;
                    private int solutionId;
                    private String repairSolution;
                    private String repairDesc;
                    /**
                     * setImages stores the given list reference, so later changes to that list
                     * show up here.
                     */
                    private List<String> images;
                    /**
                     * Starts false on every fault and is independent of the order's checkedItem
                     * and the point's checked.
                     */
                    private boolean checked;

                    public int getSubclassId() {
                        return subclassId;
                    }

                    public String getSubClassContent() {
                        return subClassContent;
                    }

                    public String getCallDesc() {
                        return callDesc;
                    }

                    public String getEndTime() {
                        return endTime;
                    }

                    public int getRepairOption() {
                        return repairOption;
                    }

                    public void setRepairOption(int repairOption) {
                        this.repairOption = repairOption;
                    }

                    public int getRepairOptionOfCustom() {
                        return repairOptionOfCustom;
                    }

                    public void setRepairOptionOfCustom(int repairOptionOfCustom) {
                        this.repairOptionOfCustom = repairOptionOfCustom;
                    }

                    public int getLocalRepairOption() {
                        return localRepairOption;
                    }

                    public void setLocalRepairOption(int localRepairOption) {
                        this.localRepairOption = localRepairOption;
                    }

                    public void setSolutionId(int solutionId) {
                        this.solutionId = solutionId;
                    }

                    public String getRepairSolution() {
                        return repairSolution;
                    }

                    /**
                     * repairSolution and repairDesc accept null or empty text; no check is made
                     * before storing.
                     */
                    public void setRepairSolution(String repairSolution) {
                        this.repairSolution = repairSolution;
                    }

                    public String getRepairDesc() {
                        return repairDesc;
                    }

                    public void setRepairDesc(String repairDesc) {
                        this.repairDesc = repairDesc;
                    }

                    public List<String> getImages() {
                        return images;
                    }

                    public void setImages(List<String> images) {
                        this.images = images;
                    }

                    public boolean isChecked() {
                        return checked;
                    }

                    public void setChecked(boolean checked) {
                        this.checked = checked;
                    }
                }
            }
        }
    }
}
