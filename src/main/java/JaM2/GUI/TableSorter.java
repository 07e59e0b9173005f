package JaM2.GUI;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A read-only view of another table model with its rows sorted by one column. Values that both
 * read as numbers compare as numbers, the rest as text. Clicking a header sorts by that column;
 * clicking it again reverses the order.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener {
  private TableModel model;
  private int[] indexes = new int[0];
  private int sortColumn = -1;
  private boolean ascending = true;

  public TableSorter(TableModel model) {
    this.model = model;
    model.addTableModelListener(this);
    reallocateIndexes();
  }

  public int getRowCount() {
    return indexes.length;
  }

  public int getColumnCount() {
    return model.getColumnCount();
  }

  public String getColumnName(int column) {
    return model.getColumnName(column);
  }

  public Object getValueAt(int row, int column) {
    return model.getValueAt(indexes[row], column);
  }

  public void tableChanged(TableModelEvent e) {
    reallocateIndexes();
    if (e.getFirstRow() == TableModelEvent.HEADER_ROW) fireTableStructureChanged();
    else fireTableDataChanged();
  }

  public void sortByColumn(int column) {
    ascending = column == sortColumn ? !ascending : true;
    sortColumn = column;
    reallocateIndexes();
    fireTableDataChanged();
  }

  public void addMouseListenerToHeaderInTable(final JTable table) {
    table.getTableHeader().addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          int column = table.convertColumnIndexToModel(
              table.getColumnModel().getColumnIndexAtX(e.getX()));
          if (column != -1) sortByColumn(column);
        }
      });
  }

  // Rebuilds the row order from the model: insertion sort on the sort column, stable.
  private void reallocateIndexes() {
    indexes = new int[model.getRowCount()];
    for (int i = 0; i < indexes.length; i++) {
      int j = i;
      while (sortColumn != -1 && j > 0 && compare(indexes[j - 1], i) > 0) {
        indexes[j] = indexes[j - 1];
        j--;
      }
      indexes[j] = i;
    }
  }

  private int compare(int row1, int row2) {
    Object a = model.getValueAt(row1, sortColumn);
    Object b = model.getValueAt(row2, sortColumn);
    String sa = a == null ? "" : a.toString();
    String sb = b == null ? "" : b.toString();
    int c;
    try {
      c = Double.compare(Double.parseDouble(sa), Double.parseDouble(sb));
    } catch (NumberFormatException nfe) {
      c = sa.compareTo(sb);
    }
    return ascending ? c : -c;
  }
}
