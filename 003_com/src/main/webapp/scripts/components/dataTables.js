/*
 * Page load hook and data table helpers of the framework's table renderers.
 * GenericOnLoad.AddHandler(code) runs the script code once the page has loaded (at once if it
 * already has). DataTables.AddTooltips(tableId) gives each cell of the table whose text is cut its
 * full text as tool tip; DataTables.SelectDataTable1Row(row) marks the clicked row as selected.
 */
var GenericOnLoad = {
    AddHandler: function (code) {
        var run = function () { new Function(code)(); };
        if (document.readyState === 'complete') {
            setTimeout(run, 0);
        } else {
            window.addEventListener('load', run);
        }
    }
};

var DataTables = {
    AddTooltips: function (tableId) {
        var table = document.getElementById(tableId);
        if (!table) {
            return;
        }
        var cells = table.getElementsByTagName('td');
        for (var i = 0; i < cells.length; i++) {
            var cell = cells[i];
            var text = (cell.textContent || '').trim();
            if (text && !cell.title && !cell.getElementsByTagName('table').length
                    && cell.scrollWidth > cell.clientWidth) {
                cell.title = text;
            }
        }
    },
    SelectDataTable1Row: function (row) {
        var rows = row.parentNode.rows;
        for (var i = 0; i < rows.length; i++) {
            rows[i].className = rows[i].getAttribute('defaultClassName') || '';
        }
        row.className = (row.getAttribute('defaultClassName') || '') + ' dtRowSelected';
    }
};
