#!/usr/bin/env python3
"""Stand-in for the Streamhub API server, which cannot be reached from here.

Serves the screen settings the app asks for, built from stubs/screen_settings.json.
Start it with `python3 stubs/api_server.py PORT` and point the app at it with the JVM system
property -Dstreamhub.api=http://127.0.0.1:PORT.
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))


def load(name):
    with open(os.path.join(HERE, name), encoding="utf-8") as f:
        return json.load(f)


class Handler(BaseHTTPRequestHandler):
    def answer(self, status, body):
        data = json.dumps(body).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        url = urlparse(self.path)
        query = parse_qs(url.query)
        if url.path != "/v1/api/get_screen_settings":
            return self.answer(404, {"error": "not found"})
        device_id = query.get("device_id", [""])[0]
        if not device_id:
            return self.answer(400, {"error": "device_id is required"})
        settings = load("screen_settings.json")
        settings["device_id"] = device_id
        self.answer(200, {"screenSettings": settings})


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
