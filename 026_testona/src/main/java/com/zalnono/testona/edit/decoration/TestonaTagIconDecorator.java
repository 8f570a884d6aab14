/*
 * Draws tag icons as shape decorations around a diagram node whose figure has a
 * RotatableRectangleFigure as its first child. Each refresh removes the decorations the previous
 * refresh added. It then looks up every tag of the node's TreeItem in the tag manager, skips tags
 * that are FORBIDDEN for the item's class, and groups the loaded icon images by the direction set
 * for each tag. Each group becomes one horizontal container figure added as a decoration, and the
 * container sizes are handed to the rotatable figure so it can reserve room for them.
 */
package com.zalnono.testona.edit.decoration;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.parts.RotatableRectangleFigure;
import com.zalnono.testona.iconmanager.IconManager;
import com.zalnono.testona.managers.TagIconDefaults;
import com.zalnono.testona.managers.TestonaTagIconManager;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.permission.Permission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.DecorationEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.IDecoration;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.IDecoratorTarget;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.MapModeUtil;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.swt.graphics.Image;

public class TestonaTagIconDecorator extends TestonaDecorator {
    private static final int ICON_SPACING = 2;
    /**
     * Decorations added by the last refresh, at most one per direction; removeDecoration removes
     * them from the target and empties the list.
     */
    private ArrayList<IDecoration> decs = new ArrayList<>();

    public TestonaTagIconDecorator(IDecoratorTarget decoratorTarget) {
        super(decoratorTarget);
    }

    @Override
    public void refresh() {
        // Runs before the early returns, so a node that no longer qualifies still loses its old
        // icons, and repeated refreshes never stack duplicate containers.
        removeDecoration();

        AbstractGraphicalEditPart editPart = (AbstractGraphicalEditPart) getDecoratorTarget().getAdapter(EditPart.class);
        if(editPart == null || editPart.getFigure() == null) {
            Logger.debug("EditPart or Figure was null");
            return;
        }

        // The reserved icon space is reported to this first child, so without a
        // RotatableRectangleFigure nothing is decorated.
        if (editPart.getFigure().getChildren().isEmpty() || !(editPart.getFigure().getChildren().get(0) instanceof RotatableRectangleFigure)) {
            Logger.debug("RotatableRectangleFigure was not found");
            return;
        }

        View view = getDecoratorTarget().getAdapter(View.class);
        // The view's element must be a TreeItem; the cast throws otherwise.
        TreeItem ti = (TreeItem) view.getElement();
        TestonaObject cteObj = ModelHelper.getTestonaObject(ti);
        TagManagerTag tagManagerTag = cteObj.getTagManager();

        Map<IDecoratorTarget.Direction, ArrayList<Image>> directionMap = mapImagesToDirection(ti, cteObj, tagManagerTag);

        RotatableRectangleFigure rotFig = (RotatableRectangleFigure) editPart.getFigure().getChildren().get(0);
        Map<IDecoratorTarget.Direction, Dimension> iconSpaces = new HashMap<>();

        for (var entry : directionMap.entrySet()) {
            var dir = entry.getKey();
            var imagesForDirection = entry.getValue();

            Figure container = createContainerWithIcons(imagesForDirection);
            iconSpaces.put(dir, container.getSize());

            // The margin is 2 device pixels, negated and converted to the figure's logical units,
            // so it scales with the diagram's map mode; the last argument is the isVolatile flag
            // of addShapeDecoration.
            IDecoration decoration = getDecoratorTarget().addShapeDecoration(container, dir, MapModeUtil.getMapMode(((ShapeEditPart) editPart).getFigure()).DPtoLP(-ICON_SPACING), false);
            if (decoration != null) {
                decs.add(decoration);
            }
        }
        // Only directions that ended up with at least one image have an entry; with no icons the
        // map is empty.
        rotFig.setIconSpaces(iconSpaces);
    }

    /**
     * The size is summed by hand: each icon adds its width plus ICON_SPACING, and the height is
     * the tallest icon. Icons of 16x16 and 12x20 give 16+2+12+2 = 32 by 20; an empty list gives 0
     * by 0.
     */
    private Figure createContainerWithIcons(ArrayList<Image> imagesForDirection) {
        Figure container = new Figure();
        FlowLayout layout = new FlowLayout(true); // true for horizontal layout
        layout.setMinorSpacing(ICON_SPACING); // Space between icons
        container.setLayoutManager(layout);

        int totalWidth = 0;
        int maxHeight = 0;

        for (Image img : imagesForDirection) {
            ImageFigure imgFig = new ImageFigure(img);

            imgFig.setSize(img.getBounds().width, img.getBounds().height);
            container.add(imgFig);

            totalWidth += img.getBounds().width + ICON_SPACING;
            maxHeight = Math.max(maxHeight, img.getBounds().height);
        }

        container.setSize(totalWidth, maxHeight);

        return container;
    }

    /**
     * Images keep tag order within each direction; each tag's permissions, icon path and direction
     * come from the tag manager, looked up by the tag's type.
     */
    private  Map<IDecoratorTarget.Direction, ArrayList<Image>> mapImagesToDirection(TreeItem ti, TestonaObject cteObj, TagManagerTag tagManagerTag) {
        Map<IDecoratorTarget.Direction, ArrayList<Image>> directionMap = new HashMap<>();

        for (Tag t : ti.getTags()) {
            Tag t2 = tagManagerTag.getNewTagForName(t.getTagType());

            // The permission is checked for the concrete class of the TreeItem.
            if (t2.getPermissions().getPermission(ti.getClass()) == Permission.FORBIDDEN) {
                continue;
            }

            String iconPath = tagManagerTag.getIconPath(t.getTagType());
            // Tags without an icon path add nothing.
            if (iconPath != null) {
                String dirStr = tagManagerTag.getIconDirection(t.getTagType());
                IDecoratorTarget.Direction direction = parseDirection(dirStr);

                // A path among the default icons is used as is; any other path is resolved as a
                // custom icon through the IconManager tag of the TestonaObject.
                String path = TagIconDefaults.getDefaultIcons().containsKey(iconPath) ? iconPath : ((IconManager) cteObj.getTagByType("IconManager")).getDecodedCustomIconUrl(((IconManager) cteObj.getTagByType("IconManager")).getCustomIconUrl(iconPath));
                Image image = TestonaTagIconManager.getInstance().getImage(path);

                // Images the icon manager cannot supply are dropped, so the container gets no
                // empty slot.
                if (image != null) {
                    directionMap.computeIfAbsent(direction, k -> new ArrayList<>()).add(image);
                }
            }
        }
        return directionMap;
    }

    /**
     * Matching ignores case and expects hyphenated names; null and any other text, such as "WEST",
     * "SOUTH" or "NORTH_EAST" with an underscore, fall back to NORTH_WEST.
     */
    private IDecoratorTarget.Direction parseDirection(String dirStr) {
        if(dirStr == null) {
            return IDecoratorTarget.Direction.NORTH_WEST;
        }

        if (dirStr.equalsIgnoreCase("NORTH-EAST")) {
            return IDecoratorTarget.Direction.NORTH_EAST;
        } else if (dirStr.equalsIgnoreCase("SOUTH-WEST")) {
            return IDecoratorTarget.Direction.SOUTH_WEST;
        } else if (dirStr.equalsIgnoreCase("SOUTH-EAST")) {
            return IDecoratorTarget.Direction.SOUTH_EAST;
        } else if (dirStr.equalsIgnoreCase("EAST")) {
            return IDecoratorTarget.Direction.EAST;
        }

        return IDecoratorTarget.Direction.NORTH_WEST;
    }

    @Override
    protected void removeDecoration() {
        for (IDecoration d : decs) {
            getDecoratorTarget().removeDecoration(d);
        }
        decs.clear();

        // The cast is needed because the icon manager removes the images it links to a
        // DecoratorTarget.
        TestonaTagIconManager.getInstance().removeAllIconImageUsedByTarget((DecorationEditPolicy.DecoratorTarget) getDecoratorTarget());
    }
}
