/* Right navigation pane: its state (open, or marked rightnav_pane_collapsed) is written by the server; no script runs for it. */
