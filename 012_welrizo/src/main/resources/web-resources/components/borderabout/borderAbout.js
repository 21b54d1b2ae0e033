/* About box: its buttons are links of its own form, so the page needs no script of its own for it. */
