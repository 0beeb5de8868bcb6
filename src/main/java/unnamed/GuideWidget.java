/*
 * Models a zero-thickness guideline with one anchor whose position a layout solver computes.
 * Orientation 1 uses the left anchor and x, and orientation 0 uses the top anchor and y.
 * addToSolver ties that anchor to the parent's matching sides, using a fixed value from setMargin
 * when one is pending. Otherwise it uses an offset from the parent's start (guideBegin), from its
 * end (guideEnd), or a fraction of the end (guidePercent). updateFromSolver copies the solved
 * position back and stretches the guide across the parent.
 */
package unnamed;

public final class GuideWidget extends LayoutWidget {
  public boolean dirty;
  /**
   * A value of -1 in these three fields means the rule is unset. addToSolver checks them in the
   * order begin, end, percent.
   */
  public float guidePercent = -1.0f;
  public int guideBegin = -1;
  public int guideEnd = -1;
  public WidgetAnchor anchor = this.topAnchor;
  // 1 uses the left/right anchors, 0 the top/bottom anchors
  public int orientation = 0;

  /**
   * The single anchor fills the anchor list and every anchorArray slot, so any side looked up
   * through them yields the same anchor.
   */
  public GuideWidget() {
    this.anchors.clear();
    this.anchors.add(this.anchor);
    int maxAnchors = this.anchorArray.length;
    for (int i = 0; i < maxAnchors; i++) {
      this.anchorArray[i] = this.anchor;
    }
  }

  @Override
  public boolean allowedInBarrier() {
    return true;
  }

  @Override
  public void updateFromSolver(EquationSystem system, boolean addAnchors) {
    if (this.parent == null) {
      return;
    }
    // For orientation 1, a solved value of 120 gives x = 120 with the parent's full height and a
    // width of 0. Otherwise the value becomes y and the guide takes the parent's full width.
    int position = system.getObjectVariableValue(anchor);
    if (orientation == 1) {
      x = position;
      y = 0;
      setHeight(parent.getHeight());
      setWidth(0);
    } else {
      x = 0;
      y = position;
      setWidth(parent.getWidth());
      setHeight(0);
    }
  }

  /**
   * Reports resolved only between setMargin and the next addToSolver, which clears dirty.
   */
  @Override
  public boolean isResolvedHorizontally() {
    return dirty;
  }

  @Override
  public boolean isResolvedVertically() {
    return dirty;
  }

  @Override
  public void addToSolver(EquationSystem system, boolean optimize) {
    LayoutWidget container = (WidgetContainer) this.parent;
    if (container == null) {
      return;
    }
    WidgetAnchor parentLeft = container.getAnchor(AnchorType.LEFT);
    WidgetAnchor parentRight = container.getAnchor(AnchorType.RIGHT);
    boolean parentOriented = this.parent != null && this.parent.dimensionBehaviour[0] == 2;
    if (this.orientation == 0) {
      parentLeft = container.getAnchor(AnchorType.TOP);
      parentRight = container.getAnchor(AnchorType.BOTTOM);
      parentOriented = this.parent != null && this.parent.dimensionBehaviour[1] == 2;
    }
    // When setMargin supplied a fixed value, the variable is pinned to it and only bounding
    // inequalities are added. Clearing dirty makes the next pass fall back to the begin, end or
    // percent rules.
    if (dirty && anchor.hasFinalValue) {
      SystemVariable begin = system.createObjectVariable(anchor);
      system.setValue(begin, anchor.getFinalValue());
      if (guideBegin != -1) {
        if (parentOriented) {
          system.addGreaterThan(system.createObjectVariable(parentRight), begin, 0, 5);
        }
      } else if (guideEnd != -1 && parentOriented) {
        SystemVariable end = system.createObjectVariable(parentRight);
        system.addGreaterThan(begin, system.createObjectVariable(parentLeft), 0, 5);
        system.addGreaterThan(end, begin, 0, 5);
      }
      dirty = false;
      return;
    }
    // guideBegin takes precedence over guideEnd and guidePercent. For example, guideBegin 24 ties
    // the guide to 24 past the parent's start side.
    if (guideBegin != -1) {
      SystemVariable begin2 = system.createObjectVariable(anchor);
      system.addEquality(begin2, system.createObjectVariable(parentLeft), guideBegin, 8);
      if (parentOriented) {
        system.addGreaterThan(system.createObjectVariable(parentRight), begin2, 0, 5);
      }
    } else if (guideEnd != -1) {
      SystemVariable begin2 = system.createObjectVariable(anchor);
      SystemVariable end = system.createObjectVariable(parentRight);
      // The guide sits guideEnd before the parent's end: guideEnd 16 with the end at 400 gives
      // 384.
      system.addEquality(begin2, end, -guideEnd, 8);
      if (parentOriented) {
        system.addGreaterThan(begin2, system.createObjectVariable(parentLeft), 0, 5);
        system.addGreaterThan(end, begin2, 0, 5);
      }
    } else if (guidePercent != -1.0f) {
      // The row weights the guide by -1 and the parent's end by the fraction. The parent's start
      // side takes no part in this rule.
      SystemVariable begin2 = system.createObjectVariable(anchor);
      SystemVariable end = system.createObjectVariable(parentRight);
      float percent = guidePercent;
      EquationRow row = system.createRow();
      row.variables.put(begin2, -1f);
      row.variables.put(end, percent);
      system.addConstraint(row);
    }
  }

  public void setMargin(int margin) {
    this.anchor.setFinalValue(margin);
    this.dirty = true;
  }

  public void setOrientation(int orientation) {
    if (this.orientation == orientation) {
      return;
    }
    this.orientation = orientation;
    this.anchors.clear();
    if (this.orientation == 1) {
      this.anchor = this.leftAnchor;
    } else {
      this.anchor = this.topAnchor;
    }
    this.anchors.add(this.anchor);
    int maxAnchors = this.anchorArray.length;
    for (int i = 0; i < maxAnchors; i++) {
      this.anchorArray[i] = this.anchor;
    }
  }

  /**
   * Returns the anchor only for sides on the guide's own axis; every other side gets null.
   */
  @Override
  public WidgetAnchor getAnchor(AnchorType type) {
    // ordinals 1 and 3 are the horizontal sides, 2 and 4 the vertical sides
    switch (type.ordinal()) {
      case 1:
      case 3:
        {
          if (this.orientation == 1) {
            return this.anchor;
          }
          return null;
        }
      case 2:
      case 4:
        {
          if (this.orientation == 0) {
            return this.anchor;
          }
          return null;
        }
      default:
        return null;
    }
  }
}
