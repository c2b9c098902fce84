package unnamed;

/**
 * Tracks a 1-based column/row focus position over a grid of widgets and moves focus between them.
 */
public class GridCursor
{
    private int rowCount;

    /**
     * Row and column are 1-based; cells is indexed with them minus one.
     */
    protected int column = 1;
    protected int row = 1;

    private Control[][] cells;

    Screen host;

    public GridCursor(int columns, int rows, Screen host)
    {
        this.rowCount = rows;
        this.cells = new Control[columns][rows];
        this.host = host;
        host.addListener(new GridNavigator(this, this));

    }

    public final void setCell(int column, int row, Control control) {
            this.cells[column-1][row-1] = control;
        }

        private Control currentCell() {
        return this.cells[(this.column - 1)][(this.row - 1)];
        }

        /**
         * Moves up past unselectable cells; hitting the edge or an empty cell leaves focus
         * unchanged.
         */
        public void moveUp() {
            Control current = currentCell();
            int original = this.row;

            this.row -= 1;
            if (this.row < 1) {
                this.row = original;
                return;
            }
            Control next = currentCell();
            if (next == null) {
                this.row = original;
                return;
            }
            // skip cells that cannot take the focus
            while ((next != null) && (!next.isEnabled())) {
                this.row -= 1;
                if (this.row < 1) {
                    this.row = original;
                    return;
                }
                next = currentCell();
                if (next == null) {
                    this.row = original;
                    return;
                }
            }

            // Focus is swapped only after a valid target is found, so the old cell loses focus
            // exactly once.
            current.requestFocus();
            next.requestFocus();
        }

        public void moveDown() {
            Control current = currentCell();
            int original = this.row;

            this.row += 1;
            if (this.row > this.cells[0].length) {
                this.row = original;
                return;
            }
            Control next = currentCell();
            if (next == null) {
                this.row = original;
                return;
            }
            while ((next != null) && (!next.isEnabled())) {
                this.row += 1;
                if (this.row > this.cells[0].length) {
                    this.row = original;
                    return;
                }
                next = currentCell();
                if (next == null) {
                    this.row = original;
                    return;
                }
            }
            current.requestFocus();
            next.requestFocus();
        }

        public void moveLeft() {
            if (this.column == 1) {
                return;
            }
            // Moves only when the cell in the column to the left is filled, as moveRight does.
            if (this.cells[this.column - 2][(this.row - 1)] != null) {
                currentCell().requestFocus();
                this.column -= 1;
                currentCell().requestFocus();
            }
        }

        public void moveRight() {
            if (this.column == this.cells.length) {
                return;
            }
            // cells[column] is the next column in 0-based terms; moves only when that cell is filled.
            if (this.cells[this.column][(this.row - 1)] != null) {
                currentCell().requestFocus();
                this.column += 1;
                currentCell().requestFocus();
            }
        }

        /**
         * Grows the grid by one row, keeping existing cells; with no rows, rebuilds as one
         * empty row.
         */
        public final void addRow() {
            if (this.rowCount != 0) {
                Control[][] grown = new Control[this.cells.length][this.cells[0].length + 1];
                for (int x = 0; x < this.cells.length; x++) {
                    for (int y = 0; y < this.cells[0].length; y++) {
                        grown[x][y] = this.cells[x][y];
                    }
                }
                this.cells = grown;
                this.rowCount += 1;
                return;
            }

            this.cells = new Control[this.cells.length][1];
            this.rowCount = 1;
        }
    }
