/* Date and time: the calendar that the date box and its image open (HtmlDateAndTimeRenderer).
   A month is shown beside the element clicked; the arrows go to the previous and next month, and a
   click on a day writes it into the date box as MM/dd/yyyy (the box's converter) and closes. */
var PCalendarSupport = {
    div: null,
    two: function (n) {
        return (n < 10 ? '0' : '') + n;
    },
    /* Opens the month of the date in the box (today when the box holds none) beside el. */
    OpenCalendarWindow: function (el, inputId) {
        var input = document.getElementById(inputId);
        var m = /^(\d{1,2})\/(\d{1,2})\/(\d{4})$/.exec(input.value);
        var r = el.getBoundingClientRect();
        if (!this.div) {
            this.div = document.createElement('div');
            this.div.className = 'calendarPopup';
            document.body.appendChild(this.div);
        }
        this.div.style.left = (r.right + window.pageXOffset + 4) + 'px';
        this.div.style.top = (r.top + window.pageYOffset) + 'px';
        this.show(input, m ? new Date(m[3], m[1] - 1, 1) : new Date());
    },
    show: function (input, month) {
        var self = this, year = month.getFullYear(), mon = month.getMonth();
        var first = new Date(year, mon, 1).getDay(), days = new Date(year, mon + 1, 0).getDate();
        var html = '<table cellspacing="0"><tr><td class="calendarNav">&lt;</td><td colspan="5" class="calendarTitle">'
            + this.two(mon + 1) + '/' + year + '</td><td class="calendarNav">&gt;</td></tr><tr>'
            + 'SMTWTFS'.replace(/./g, '<th>$&</th>') + '</tr><tr>';
        for (var i = 0; i < first; i++) {
            html += '<td></td>';
        }
        for (var d = 1; d <= days; d++) {
            html += ((first + d - 1) % 7 == 0 && d > 1 ? '</tr><tr>' : '') + '<td class="calendarDay">' + d + '</td>';
        }
        this.div.innerHTML = html + '</tr></table>';
        this.div.style.display = 'block';
        var navs = this.div.getElementsByClassName('calendarNav');
        navs[0].onclick = function () { self.show(input, new Date(year, mon - 1, 1)); };
        navs[1].onclick = function () { self.show(input, new Date(year, mon + 1, 1)); };
        var cells = this.div.getElementsByClassName('calendarDay');
        for (var c = 0; c < cells.length; c++) {
            cells[c].onclick = function () {
                input.value = self.two(mon + 1) + '/' + self.two(parseInt(this.innerHTML, 10)) + '/' + year;
                self.div.style.display = 'none';
            };
        }
    },
    /* The image's look: raised under the pointer, pressed while the button is down. */
    calendarOnMouseDown: function (img) {
        img.style.outline = '1px inset #999';
    },
    calendarOnMouseOver: function (img) {
        img.style.outline = '1px outset #999';
    },
    calendarOnMouseOut: function (img) {
        img.style.outline = '';
    }
};
