#!/usr/bin/env python3
"""Stand-in for the bakery shop's web server, which can't be had here: a small working
replacement that keeps accounts and orders in memory while it runs and answers the app's
JSON calls from them. Standard library only. Start: python3 stubs/server.py [port] (8080)."""
import json
import sys
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

users = {}   # username -> {"username", "name", "email", "password"}
orders = []  # {"username", "j2store_order_id", "order_total", "created_on", ...}


def result(success, message):
    return {"success": success, "message": message}


def register(body):
    fields = {k: str(body.get(k, "")).strip() for k in ("username", "name", "email", "password")}
    if not all(fields.values()):
        return result(False, "Todos los campos son obligatorios.")
    if fields["username"] in users:
        return result(False, "El nombre de usuario ya existe.")
    users[fields["username"]] = fields
    return result(True, "Usuario registrado con éxito.")


def login(body):
    user = users.get(body.get("username"))
    if user and user["password"] == body.get("password"):
        return result(True, "Inicio de sesión exitoso.")
    return result(False, "Usuario o contraseña incorrectos.")


def place_order(body):
    if body.get("username") not in users:
        return result(False, "Usuario no encontrado.")
    if not all(str(body.get(k) or "").strip() for k in ("name", "email", "phone", "address")):
        return result(False, "Faltan datos de contacto.")
    orders.append(dict(body, j2store_order_id=str(len(orders) + 1),
                       order_total="%.2f" % float(body.get("total", 0)),
                       created_on=time.strftime("%Y-%m-%d %H:%M:%S")))
    return result(True, "Pedido recibido.")


def user_orders(query):
    name = query.get("username", [""])[0]
    return [{k: o[k] for k in ("j2store_order_id", "order_total", "created_on")}
            for o in orders if o["username"] == name]


def read_user(query):
    user = users.get(query.get("username", [""])[0])
    if user is None:
        return 404, result(False, "Usuario no encontrado.")
    return 200, {k: user[k] for k in ("username", "name", "email")}


class Handler(BaseHTTPRequestHandler):
    def answer(self, status, payload):
        data = json.dumps(payload).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        routes = {"/register": register, "/login": login, "/orders": place_order}
        path = urlparse(self.path).path
        if path not in routes:
            return self.answer(404, result(False, "Ruta desconocida."))
        try:
            body = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
        except ValueError:
            return self.answer(400, result(False, "JSON inválido."))
        self.answer(200, routes[path](body))

    def do_GET(self):
        url = urlparse(self.path)
        query = parse_qs(url.query)
        if url.path == "/orders":
            self.answer(200, user_orders(query))
        elif url.path == "/user":
            self.answer(*read_user(query))
        else:
            self.answer(404, result(False, "Ruta desconocida."))


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    print(f"Servidor de la panadería en http://127.0.0.1:{port}/")
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
