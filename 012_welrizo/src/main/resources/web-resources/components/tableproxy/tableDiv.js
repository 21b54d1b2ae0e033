/* Data table of the shared components: the table is plain markup styled by tableDiv.css; no script runs for it. */
