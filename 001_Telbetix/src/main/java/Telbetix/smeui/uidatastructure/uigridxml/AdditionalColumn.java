/*
 * Pairs a grid column with the grid object it belongs to. Equality and hashing use only the
 * column, so two instances with the same column but different grid objects count as the same key
 * in a set or map.
 */
package Telbetix.smeui.uidatastructure.uigridxml;

/**
 * collega una colonna aggiuntiva di una UIGridXmlObject con l'oggetto UIGridXmlObject corrispondente
 */
public class AdditionalColumn {

    private UIGridColumn uiGridColumn;

    private UIGridXmlObject uiGridXmlObject;

    public AdditionalColumn(UIGridColumn uiGridColumn, UIGridXmlObject uiGridXmlObject) {
        this.uiGridColumn = uiGridColumn;
        this.uiGridXmlObject = uiGridXmlObject;
    }

    public UIGridColumn getUIGridColumn() {
        return uiGridColumn;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((uiGridColumn == null) ? 0 : uiGridColumn.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final AdditionalColumn other = (AdditionalColumn) obj;
        // Columns are compared by reference, not with equals, so two distinct column objects never
        // match even if they look equal. hashCode, by contrast, uses the column's own hashCode.
        if (uiGridColumn == null) {
            if (other.uiGridColumn != null) {
                return false;
            }
        } else if (uiGridColumn != other.uiGridColumn) {
            return false;
        }
        return true;
    }

    public void setUIGridColumn(final UIGridColumn uiGridColumn) {
        this.uiGridColumn = uiGridColumn;
    }

    public UIGridXmlObject getUIGridXmlObject() {
        return uiGridXmlObject;
    }

    public void setUIGridXmlObject(final UIGridXmlObject uiGridXmlObject) {
        this.uiGridXmlObject = uiGridXmlObject;
    }

}
