#!/usr/bin/env python3
"""Stand-in for the game's community level server, which can't be had here.

A small HTTP server on 127.0.0.1 that keeps its levels in memory and answers the three calls
LevelClient makes under /NinjaTactics/php/: addlevel.php, getlevels.php and ratelevel.php, each a
form POST. Usage: python3 stubs/levelserver.py [port] [version]  (port 8765, version 1).
"""
import json
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

PATH = "/NinjaTactics/php/"
PAGE = 10
VERSION = int(sys.argv[2]) if len(sys.argv) > 2 else 1
levels = []

SORTS = {
    "newest": lambda level: -level["id"],
    "name": lambda level: level["name"].lower(),
    "rating": lambda level: -level["rating"],
    # the hardest first: the fewest wins for each download
    "difficulty": lambda level: level["wins"] / max(level["downloads"], 1),
}


def add_level(form):
    if int(form.get("version", "0")) < VERSION:
        return {"valid": -1}
    if any(level["name"] == form["name"] for level in levels):
        return {"valid": 0}
    level = {"id": len(levels) + 1, "name": form["name"], "data": form["data"],
             "user": form.get("user", ""), "rating": 0, "wins": 0, "downloads": 0}
    levels.append(level)
    return {"valid": level["id"]}


def get_levels(form):
    start = int(form.get("index", "0"))
    ordered = sorted(levels, key=SORTS.get(form.get("sort"), SORTS["newest"]))
    page = ordered[start:start + PAGE]
    fields = ("id", "data", "name", "rating", "wins", "downloads")
    return {"levels": [dict({key: level[key] for key in fields}, index=start + i + 1)
                       for i, level in enumerate(page)]}


def rate_level(form):
    field = form.get("field")
    for level in levels:
        if str(level["id"]) == form.get("id") and field in ("rating", "wins", "downloads"):
            level[field] += 1 if "up" in form else -1
    return {}


CALLS = {"addlevel.php": add_level, "getlevels.php": get_levels, "ratelevel.php": rate_level}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        call = CALLS.get(self.path[len(PATH):]) if self.path.startswith(PATH) else None
        body = self.rfile.read(int(self.headers.get("Content-Length", "0"))).decode("iso-8859-1")
        if call is None:
            self.send_error(404)
            return
        form = {key: values[0] for key, values in parse_qs(body, keep_blank_values=True).items()}
        answer = json.dumps(call(form)).encode("iso-8859-1")
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(answer)))
        self.end_headers()
        self.wfile.write(answer)

    def log_message(self, format, *args):
        sys.stderr.write("levelserver: " + (format % args) + "\n")


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("levelserver on 127.0.0.1:%d%s" % (port, PATH), flush=True)
    server.serve_forever()
