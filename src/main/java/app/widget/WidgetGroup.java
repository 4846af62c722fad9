/*
 * Acts as a constraint widget that also holds a growable list of other widgets. add appends with
 * array doubling, and clear empties the list. addToGroup puts every member into a WidgetVisitor
 * and then collects each member's dependents through WidgetSolverUtil. findGroup returns the first
 * member's K0 or L0 value that is not -1. copy rebuilds the member list by looking up each source
 * member in the given map.
 */
package app.widget;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;
import androidx.constraintlayout.solver.widgets.d_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import app.analyzer.WidgetSolverUtil;
import app.analyzer.WidgetVisitor;

public class WidgetGroup extends ConstraintWidget implements WidgetCollector {
    public ConstraintWidget[] widgets;
    public int widgetsCount;

    public WidgetGroup() {
        // Starts with room for four members. Only the first widgetsCount slots are meaningful.
        ConstraintWidget[] widgetArr = new ConstraintWidget[4];
        this.widgets = widgetArr;
        this.widgetsCount = 0;
    }

    @Override // WidgetCollector
    public void add(ConstraintWidget widget) {
        // Ignores null and the group itself, so a group never lists itself as a member.
        if (widget == this || widget == null) {
            return;
        }
        int count = this.widgetsCount;
        int newCount = count + 1;
        ConstraintWidget[] current = this.widgets;
        // Double the array when it is full
        if (newCount > current.length) {
            // Example: with 4 slots full, a fifth add grows the array to 8 and keeps the existing
            // members.
            this.widgets = (ConstraintWidget[]) Arrays.copyOf(current, current.length * 2);
        }
        ConstraintWidget[] target = this.widgets;
        int index = this.widgetsCount;
        target[index] = widget;
        this.widgetsCount = index + 1;
    }

    @Override // WidgetCollector
    public void clear() {
        this.widgetsCount = 0;
        // Nulls every slot so member references are released; the array keeps its current length.
        Arrays.fill(this.widgets, (Object) null);
    }

    @Override // WidgetCollector
    public void update(d_2 container) {
    }

    public void addToGroup(ArrayList<WidgetVisitor> groups, int orientation, WidgetVisitor group) {
        // Every member is added to the group before any dependents are collected, so the
        // collection pass runs against the complete member set.
        for (int i = 0; i < this.widgetsCount; i++) {
            group.add(this.widgets[i]);
        }
        for (int i = 0; i < this.widgetsCount; i++) {
            WidgetSolverUtil.collectDependents(this.widgets[i], orientation, groups, group);
        }
    }

    public int findGroup(int orientation) {
        for (int i = 0; i < this.widgetsCount; i++) {
            ConstraintWidget widget = this.widgets[i];
            // Orientation 0 checks K0 and orientation 1 checks L0. Any other orientation, or no
            // matching member, returns -1.
            if (orientation == 0 && widget.K0 != -1) {
                return widget.K0;
            }
            if (orientation == 1 && widget.L0 != -1) {
                return widget.L0;
            }
        }
        return -1;
    }

    @Override // ConstraintWidget
    public void copy(ConstraintWidget constraintWidget, HashMap<ConstraintWidget, ConstraintWidget> hashMap) {
        super.copy(constraintWidget, hashMap);
        WidgetGroup source = (WidgetGroup) constraintWidget;
        // Resets the count but keeps the existing array, then refills it from the source's
        // members.
        this.widgetsCount = 0;
        int count = source.widgetsCount;
        for (int i = 0; i < count; i++) {
            // A source member with no entry in the map yields null, which add skips.
            add(hashMap.get(source.widgets[i]));
        }
    }
}
