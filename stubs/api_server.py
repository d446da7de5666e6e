#!/usr/bin/env python3
"""Stand-in for the Streamhub API server, which cannot be reached from here.

Serves the screen settings the app asks for, built from stubs/screen_settings.json; signs in
against the accounts in stubs/accounts.json; keeps the contacts and staff each account sends.
Start it with `python3 stubs/api_server.py PORT` and point the app at it with the JVM system
property -Dstreamhub.api=http://127.0.0.1:PORT.
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
SAVED = {}  # (entity_id, kind) -> contacts sent so far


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

    def do_POST(self):
        path = urlparse(self.path).path
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8")
        accounts = load("accounts.json")
        if path == "/v1/api/login":
            form = parse_qs(body)
            email, password = form.get("email", [""])[0], form.get("password", [""])[0]
            for account in accounts:
                if account["email"] == email and account["password"] == password:
                    ids = {"entity_id": account["entity_id"], "user_id": account["user_id"]}
                    return self.answer(200, {"result": ids})
            return self.answer(200, {"result": {}})
        if path in ("/v1/api/save_contacts", "/v1/api/save_staff"):
            try:
                request = json.loads(body)
                pair = (request["entity_id"], request["user_id"])
                contacts = request["contacts"]
            except (ValueError, KeyError, TypeError):
                return self.answer(400, {"error": "expected entity_id, user_id and contacts"})
            if pair not in {(a["entity_id"], a["user_id"]) for a in accounts}:
                return self.answer(403, {"error": "unknown entity_id / user_id"})
            SAVED.setdefault((pair[0], path.rsplit("_", 1)[1]), []).extend(contacts)
            return self.answer(200, {"saved": len(contacts)})
        self.answer(404, {"error": "not found"})


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
