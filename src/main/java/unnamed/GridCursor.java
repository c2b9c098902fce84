package unnamed;

/**
 * Tracks a 1-based row/column focus position over a grid of widgets and moves focus between them.
 */
public class GridCursor
{
    private int columnCount;

    /**
     * Row and column are 1-based; cells is indexed with them minus one.
     */
    protected int row = 1;
    protected int column = 1;

    private Control[][] cells;

    Screen host;

    public GridCursor(int rows, int columns, Screen type)
    {
        this.columnCount = columns;
        this.cells = new Control[rows][columns];
        host = type;
        host.addListener(new GridNavigator(this, this));

    }

    public final void setCell(int x, int y, Control c) {
            // x is the row and y the column, both 1-based.
            this.cells[x-1][y-1] = c;
        }

        private Control currentCell() {
        return this.cells[(this.row - 1)][(this.column - 1)];
        }

        /**
         * Moves left past unselectable cells; hitting the edge or an empty cell leaves focus
         * unchanged.
         */
        public void moveLeft() {
            Control fc = currentCell();
            int orig = this.column;

            this.column -= 1;
            if (this.column < 1) {
                this.column = orig;
                return;
            }
            Control nc = currentCell();
            if (nc == null) {
                this.column = orig;
                return;
            }
            // skip cells that cannot take the focus
            while ((nc != null) && (!nc.isEnabled())) {
                this.column -= 1;
                if (this.column < 1) {
                    this.column = orig;
                    return;
                }
                nc = currentCell();
                if (nc == null) {
                    this.column = orig;
                    return;
                }
            }

            // Focus is swapped only after a valid target is found, so the old cell loses focus
            // exactly once.
            fc.requestFocus();
            nc.requestFocus();
        }

        public void moveRight() {
            Control fc = currentCell();
            int orig = this.column;

            this.column += 1;
            if (this.column > this.cells[0].length) {
                this.column = orig;
                return;
            }
            Control nc = currentCell();
            if (nc == null) {
                this.column = orig;
                return;
            }
            while ((nc != null) && (!nc.isEnabled())) {
                this.column += 1;
                if (this.column > this.cells[0].length) {
                    this.column = orig;
                    return;
                }
                nc = currentCell();
                if (nc == null) {
                    this.column = orig;
                    return;
                }
            }
            fc.requestFocus();
            nc.requestFocus();
        }

        public void moveUp() {
            if (this.row == 1) {
                return;
            }
            // Moves only when the cell in the row above is filled, as moveDown does.
            if (this.cells[this.row - 2][(this.column - 1)] != null) {
                currentCell().requestFocus();
                this.row -= 1;
                currentCell().requestFocus();
            }
        }

        public void moveDown() {
            if (this.row == this.cells.length) {
                return;
            }
            // cells[row] is the next row in 0-based terms; moves only when that cell is filled.
            if (this.cells[this.row][(this.column - 1)] != null) {
                currentCell().requestFocus();
                this.row += 1;
                currentCell().requestFocus();
            }
        }

        /**
         * Grows the grid by one column, keeping existing cells; with no columns, rebuilds as one
         * empty column.
         */
        public final void addColumn() {
            if (this.columnCount != 0) {
                Control[][] t = new Control[this.cells.length][this.cells[0].length + 1];
                for (int x = 0; x < this.cells.length; x++) {
                    for (int y = 0; y < this.cells[0].length; y++) {
                        t[x][y] = this.cells[x][y];
                    }
                }
                this.cells = t;
                this.columnCount += 1;
                return;
            }

            this.cells = new Control[this.cells.length][1];
            this.columnCount = 1;
        }
    }
